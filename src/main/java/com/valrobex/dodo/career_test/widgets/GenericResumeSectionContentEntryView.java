/*
 * Inflates one resume entry row with four text slots (title, time span, subtitle and description)
 * and fills each from the matching constructor argument. A slot whose value
 * StringUtils.isNullOrEmpty flags is set to GONE, so it takes no space and the other slots close
 * up. The row is inflated without a parent, so the caller must add getView() to a container
 * itself. The result fragment does this, passing only a title and three nulls.
 */
package com.valrobex.dodo.career_test.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.util.StringUtils;

public class GenericResumeSectionContentEntryView {

    private ViewGroup container = null;
    private TextView titleTextView = null;
    private TextView timeSpanTextView = null;
    private TextView subtitleTextView = null;
    private TextView descriptionTextView = null;

    public GenericResumeSectionContentEntryView(@NonNull Context mContext, @Nullable String title, @Nullable String time_span, @Nullable String subtitle, @Nullable String description) {
        // With a null root, layout params declared on the item's root are not resolved here, and
        // the view is left unattached.
        this.container = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_layout_resume_section_content_entry, null);
        titleTextView = (TextView) container.findViewById(R.id.resume_section_entry_title);
        timeSpanTextView = (TextView) container.findViewById(R.id.resume_section_entry_time_span);
        subtitleTextView = (TextView) container.findViewById(R.id.resume_section_entry_subtitle);
        descriptionTextView = (TextView) container.findViewById(R.id.resume_section_entry_description);
        if (StringUtils.isNullOrEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }
        if (StringUtils.isNullOrEmpty(time_span)) {
            timeSpanTextView.setVisibility(View.GONE);
        } else {
            timeSpanTextView.setText(time_span);
        }
        if (StringUtils.isNullOrEmpty(subtitle)) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setText(subtitle);
        }
        if (StringUtils.isNullOrEmpty(description)) {
            descriptionTextView.setVisibility(View.GONE);
        } else {
            descriptionTextView.setText(description);
        }
    }

    public View getView() {
        return container;
    }
}
