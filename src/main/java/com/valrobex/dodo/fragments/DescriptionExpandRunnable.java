/*
 * Runs once after the description text is laid out and decides whether it needs a more/less
 * toggle, wiring that toggle's clicks.
 */
package com.valrobex.dodo.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.valrobex.dodo.R;

final class DescriptionExpandRunnable implements Runnable {
    final CompanyDetailFragment fragment;
    final TextView descriptionView;
    final TextView toggleView;

    DescriptionExpandRunnable(CompanyDetailFragment fragment, TextView descriptionView, TextView toggleView) {
        this.fragment = fragment;
        this.descriptionView = descriptionView;
        this.toggleView = toggleView;
    }

    @Override
    public final void run() {
        // Captured once, so the expanded state restores exactly this many lines.
        final int lineCount = descriptionView.getLineCount();
        // Take an 8-line description: the toggle is shown and the view is clamped to 5 lines. The
        // first click shows all 8, and the second clamps back to 5. Descriptions of 5 lines or
        // fewer hide the toggle.
        if (lineCount > 5) {
            toggleView.setVisibility(View.VISIBLE);
            descriptionView.setMaxLines(5);
            toggleView.setOnClickListener(new View.OnClickListener() {
                // Starts true while the view is clamped, so the first click takes the branch that
                // shows every line.
                Boolean expanded = true;

                @Override
                public void onClick(View v) {
                    int iconId;
                    if (expanded) {
                        expanded = false;
                        toggleView.setText(fragment.getString(R.string.company_detail_less));
                        iconId = R.drawable.top_arrow;
                        descriptionView.setMaxLines(lineCount);

                    } else {
                        expanded = true;
                        toggleView.setText(fragment.getString(R.string.company_detail_more));
                        iconId = R.drawable.down_arrow;
                        descriptionView.setMaxLines(5);
                    }
                    Drawable right = fragment.getResources().getDrawable(iconId);
                    // setCompoundDrawables draws using the drawable's current bounds, so they are
                    // set to its minimum size first; without bounds, the arrow would not show.
                    if (right != null) right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    toggleView.setCompoundDrawables(null, null, right, null);
                }
            });
        } else {
            toggleView.setVisibility(View.GONE);
        }
    }
}
