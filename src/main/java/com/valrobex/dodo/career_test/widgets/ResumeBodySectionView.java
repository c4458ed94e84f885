/*
 * Inflates a section with a heading and an inner container. The caller adds entry views through
 * getBodyContainer(), then places getView(), the detached root, in its own parent.
 */
package com.valrobex.dodo.career_test.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;

public class ResumeBodySectionView {

    private static final String TAG = "ResemeBodyItemView";
    private View container = null;
    private TextView titleTextView = null;
    private ViewGroup body = null;

    public ResumeBodySectionView(Context mContext, String title) {
        container = LayoutInflater.from(mContext).inflate(R.layout.item_layout_resume_body, null);
        titleTextView = (TextView) container.findViewById(R.id.resume_body_title);
        body = (ViewGroup) container.findViewById(R.id.resume_body_container);
        // The title goes straight to setText with no empty check, unlike the entry view, which
        // hides empty text.
        titleTextView.setText(title);
    }

    public View getView() {
        return container;
    }

    public ViewGroup getBodyContainer() {
        return body;
    }
}
