/*
 * Inflates one titled resume section and exposes its inner container. Callers add entry views to
 * container and attach view to their own parent layout.
 */
package com.valrobex.dodo.career_test.resume;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;

public final class ResumeSectionBodyView {
    public View view = null;
    private TextView titleText = null;
    public ViewGroup container = null;

    public ResumeSectionBodyView(Context context, String title) {
        // Inflates without a parent, so the caller must add view to a ViewGroup before it appears
        // on screen.
        this.view = LayoutInflater.from(context).inflate(R.layout.item_layout_resume_body, null);
        this.titleText = (TextView) this.view.findViewById(R.id.resume_body_title);
        this.container = (ViewGroup) this.view.findViewById(R.id.resume_body_container);
        this.titleText.setText(title);
    }
}
