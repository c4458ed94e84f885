/*
 * Binds the social-work detail screen's views to the matching fields of a
 * SocialWorkDetailActivity. bind looks up each of seven views by its layout id and assigns the
 * typed view to the field, and unbind clears the same seven fields.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.rey.material.widget.Button;

/**
 * Generic in T so it binds any SocialWorkDetailActivity subclass. The target's fields must stay
 * non-private because they are assigned directly.
 */
public class SocialWorkDetailActivity$$ViewBinder<T extends SocialWorkDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView gets the raw View, and castView then converts it to the field's
        // declared type. A layout widget of the wrong class therefore fails at bind time, not on
        // first use.
        view = finder.findRequiredView(source, R.id.social_work_organization_item, "field 'socialWorkOrganizationItem'");
        target.socialWorkOrganizationItem = finder.castView(view, R.id.social_work_organization_item, "field 'socialWorkOrganizationItem'");
        view = finder.findRequiredView(source, R.id.social_work_position_item, "field 'socialWorkPositionItem'");
        target.socialWorkPositionItem = finder.castView(view, R.id.social_work_position_item, "field 'socialWorkPositionItem'");
        view = finder.findRequiredView(source, R.id.social_work_begin_time_item, "field 'socialWorkBeginTimeItem'");
        target.socialWorkBeginTimeItem = finder.castView(view, R.id.social_work_begin_time_item, "field 'socialWorkBeginTimeItem'");
        view = finder.findRequiredView(source, R.id.social_work_end_time_item, "field 'socialWorkEndTimeItem'");
        target.socialWorkEndTimeItem = finder.castView(view, R.id.social_work_end_time_item, "field 'socialWorkEndTimeItem'");
        view = finder.findRequiredView(source, R.id.social_work_description_edit, "field 'socialWorkDescriptionEdit'");
        target.socialWorkDescriptionEdit = finder.castView(view, R.id.social_work_description_edit, "field 'socialWorkDescriptionEdit'");
        view = finder.findRequiredView(source, R.id.social_work_save_rec_button, "field 'socialWorkSaveRecButton'");
        target.socialWorkSaveRecButton = finder.castView(view, R.id.social_work_save_rec_button, "field 'socialWorkSaveRecButton'");
        view = finder.findRequiredView(source, R.id.social_work_description_edit_check_number, "field 'socialWorkDescriptionEditCheckNumber'");
        target.socialWorkDescriptionEditCheckNumber = finder.castView(view, R.id.social_work_description_edit_check_number, "field 'socialWorkDescriptionEditCheckNumber'");
    }

    @Override
    public void unbind(T target) {
        target.socialWorkOrganizationItem = null;
        target.socialWorkPositionItem = null;
        target.socialWorkBeginTimeItem = null;
        target.socialWorkEndTimeItem = null;
        target.socialWorkDescriptionEdit = null;
        target.socialWorkSaveRecButton = null;
        target.socialWorkDescriptionEditCheckNumber = null;
    }
}
