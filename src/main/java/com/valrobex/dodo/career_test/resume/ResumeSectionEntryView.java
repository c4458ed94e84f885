/*
 * Inflates one entry row with four text views: title, time span, subtitle and description. Each
 * text view is either filled or set to GONE, depending on a StringUtils.isNullOrEmpty check. Only
 * the title receives caller data; the other three are checked against a literal null.
 */
package com.valrobex.dodo.career_test.resume;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.util.StringUtils;

public final class ResumeSectionEntryView {
    public ViewGroup view = null;

    private TextView titleText = null;
    private TextView timeSpanText = null;
    private TextView subtitleText = null;
    private TextView descriptionText = null;

    /**
     * content may be null; it only decides whether the title is shown.
     */
    public ResumeSectionEntryView(@NonNull Context context, @Nullable String content) {
        this.view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_layout_resume_section_content_entry, null);

        this.titleText = (TextView) view.findViewById(R.id.resume_section_entry_title);
        this.timeSpanText = (TextView) view.findViewById(R.id.resume_section_entry_time_span);
        this.subtitleText = (TextView) view.findViewById(R.id.resume_section_entry_subtitle);
        this.descriptionText = (TextView) view.findViewById(R.id.resume_section_entry_description);

        // GONE, unlike INVISIBLE, frees the title's space in the layout, so an empty content
        // leaves no blank row.
        if (!StringUtils.isNullOrEmpty(content)) {
            this.titleText.setText(content);
        } else {
            this.titleText.setVisibility(View.GONE);
        }
        // These three checks pass a literal null rather than caller data, so the branch they take
        // depends only on how StringUtils.isNullOrEmpty treats null.
        if (!StringUtils.isNullOrEmpty(null)) {
            this.timeSpanText.setText(null);
        } else {
            this.timeSpanText.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrEmpty(null)) {
            this.subtitleText.setText(null);
        } else {
            this.subtitleText.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrEmpty(null)) {
            this.descriptionText.setText(null);
        } else {
            this.descriptionText.setVisibility(View.GONE);
        }

    }


}
