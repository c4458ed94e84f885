/*
 * Connects the seven view fields of the work-experience detail screen to the views in its layout,
 * and releases them again. bind looks each view up by resource id in the given source and casts it
 * to the field's type; findRequiredView fails with the quoted field name if the view is absent.
 * unbind sets the same seven fields back to null.
 */
package com.valrobex.dodo.activities.user;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

/**
 * View binder of {@link WorkExperienceDetailActivity}.
 */
public class WorkExperienceDetailActivity$$ViewBinder<T extends WorkExperienceDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Must run before the activity touches any of these fields. ButterKnife.bind(this) in the
     * activity's onCreate reaches this method, and the order of the lookups has no effect on the
     * result.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The id and description are passed twice: once so that a missing view is reported with
        // the field name, and once so that a view of the wrong type is reported the same way
        // during the cast.
        target.workExperienceNameItem = finder.castView(finder.findRequiredView(source,
                R.id.work_experience_name_item,
                "field 'workExperienceNameItem'"),
                R.id.work_experience_name_item,
                "field 'workExperienceNameItem'");
        target.workExperienceBeginTimeItem = finder.castView(finder.findRequiredView(source,
                R.id.work_experience_begin_time_item,
                "field 'workExperienceBeginTimeItem'"),
                R.id.work_experience_begin_time_item,
                "field 'workExperienceBeginTimeItem'");
        target.workExperienceEndTimeItem = finder.castView(finder.findRequiredView(source,
                R.id.work_experience_end_time_item,
                "field 'workExperienceEndTimeItem'"),
                R.id.work_experience_end_time_item,
                "field 'workExperienceEndTimeItem'");
        target.workExperienceDescriptionEdit = finder.castView(finder.findRequiredView(source,
                R.id.work_experience_description_edit,
                "field 'workExperienceDescriptionEdit'"),
                R.id.work_experience_description_edit,
                "field 'workExperienceDescriptionEdit'");
        target.workExperienceSaveRecButton = finder.castView(finder.findRequiredView(source,
                R.id.work_experience_save_rec_button,
                "field 'workExperienceSaveRecButton'"),
                R.id.work_experience_save_rec_button,
                "field 'workExperienceSaveRecButton'");
        target.workExperienceDescriptionEditCheckNumber = finder.castView(finder.findRequiredView(source,
                R.id.work_experience_description_edit_check_number,
                "field 'workExperienceDescriptionEditCheckNumber'"),
                R.id.work_experience_description_edit_check_number,
                "field 'workExperienceDescriptionEditCheckNumber'");
        target.workExperiencePositionItem = finder.castView(finder.findRequiredView(source,
                R.id.work_experience_position_item,
                "field 'workExperiencePositionItem'"),
                R.id.work_experience_position_item,
                "field 'workExperiencePositionItem'");
    }

    /**
     * Dropping the references lets the views go with their layout. Any of these fields read after
     * this call is null.
     */
    @Override
    public void unbind(T target) {
        target.workExperienceNameItem = null;
        target.workExperienceBeginTimeItem = null;
        target.workExperienceEndTimeItem = null;
        target.workExperienceDescriptionEdit = null;
        target.workExperienceSaveRecButton = null;
        target.workExperienceDescriptionEditCheckNumber = null;
        target.workExperiencePositionItem = null;
    }
}
