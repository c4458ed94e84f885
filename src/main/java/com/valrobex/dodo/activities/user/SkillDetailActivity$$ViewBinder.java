/*
 * Fills SkillDetailActivity's five view fields from the inflated layout when ButterKnife.bind
 * runs, and nulls them again in unbind.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class SkillDetailActivity$$ViewBinder<T extends SkillDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up as a required view. The quoted field description is only used in
     * ButterKnife's error if the id is missing, and castView converts the found view to the
     * field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.skill_name_item, "field 'skillNameItem'");
        target.skillNameItem = finder.castView(view, R.id.skill_name_item, "field 'skillNameItem'");
        view = finder.findRequiredView(source, R.id.skill_time_item, "field 'skillTimeItem'");
        target.skillTimeItem = finder.castView(view, R.id.skill_time_item, "field 'skillTimeItem'");
        view = finder.findRequiredView(source, R.id.skill_edit, "field 'skillEdit'");
        target.skillEdit = finder.castView(view, R.id.skill_edit, "field 'skillEdit'");
        view = finder.findRequiredView(source, R.id.skill_edit_check_number, "field 'skillEditCheckNumber'");
        target.skillEditCheckNumber = finder.castView(view, R.id.skill_edit_check_number, "field 'skillEditCheckNumber'");
        view = finder.findRequiredView(source, R.id.skill_save_rec_button, "field 'skillSaveRecButton'");
        target.skillSaveRecButton = finder.castView(view, R.id.skill_save_rec_button, "field 'skillSaveRecButton'");
    }

    /**
     * Clears every field bound above, so the activity holds no view references after unbinding.
     */
    @Override public void unbind(T target) {
        target.skillNameItem = null;
        target.skillTimeItem = null;
        target.skillEdit = null;
        target.skillEditCheckNumber = null;
        target.skillSaveRecButton = null;
    }
}
