/*
 * Toggles the company's positions block between the first three and the whole list. Each click
 * redraws the block through showPositionsLimit and swaps the toggle's text and arrow icon.
 */
package com.valrobex.dodo.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.valrobex.dodo.R;

final class PositionsToggleListener implements View.OnClickListener {
    final CompanyDetailFragment fragment;
    boolean expanded;
    final TextView toggleView;
    final View blockView;

    PositionsToggleListener(CompanyDetailFragment fragment, TextView toggle, View block) {
        this.fragment = fragment;
        this.toggleView = toggle;
        this.blockView = block;
        // Starts true, so the first click shows the whole list.
        this.expanded = true;
    }

    @Override
    public final void onClick(View v) {
        int iconId;
        if (expanded) {
            expanded = false;
            toggleView.setText(fragment.getString(R.string.company_detail_less));
            iconId = R.drawable.top_arrow;
            // Redraws with the full size as the limit; showPositionsLimit clears the block first,
            // so rows are not duplicated.
            CompanyDetailFragment.showPositionsLimit(fragment.getActivity(), blockView,
                    fragment.positions,
                    fragment.getString(R.string.block_company_position_prompt_title), fragment.positions.size());
        } else {
            expanded = true;
            toggleView.setText(fragment.getString(R.string.company_detail_more));
            iconId = R.drawable.down_arrow;
            CompanyDetailFragment.showPositionsLimit(fragment.getActivity(), blockView,
                    fragment.positions,
                    fragment.getString(R.string.block_company_position_prompt_title), 3);
        }
        Drawable right = fragment.getResources().getDrawable(iconId);
        // Bounds are set first because setCompoundDrawables draws the drawable at its current
        // bounds.
        if (right != null) right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        toggleView.setCompoundDrawables(null, null, right, null);
    }
}
