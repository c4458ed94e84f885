/*
 * Connects the job-posting activity's view fields to views in its layout through ButterKnife: bind
 * looks up each of the seven ids in the given source and casts the view to the field's declared
 * type, and unbind nulls the same seven fields. bind must run after the layout is inflated,
 * because findRequiredView throws for any id it cannot find, and the string passed with each
 * lookup names the field in that error.
 */
package com.valrobex.dodo.topic;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class PublishRecruitActivity$$ViewBinder<T extends PublishRecruitActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.publishPositionName = finder.castView(
                finder.findRequiredView(source, R.id.publish_position_name, "field 'publishPositionName'"),
                R.id.publish_position_name,
                "field 'publishPositionName'");
        target.publishWorkType = finder.castView(
                finder.findRequiredView(source, R.id.publish_work_type, "field 'publishWorkType'"),
                R.id.publish_work_type,
                "field 'publishWorkType'");
        target.publishConditionSalary = finder.castView(
                finder.findRequiredView(source, R.id.publish_condition_salary, "field 'publishConditionSalary'"),
                R.id.publish_condition_salary,
                "field 'publishConditionSalary'");
        target.publishPositionDescription = finder.castView(
                finder.findRequiredView(source, R.id.publish_position_description, "field 'publishPositionDescription'"),
                R.id.publish_position_description,
                "field 'publishPositionDescription'");
        // The two company fields use the layout ids company_name and company_address rather than
        // publish_-prefixed ids, matching the @Bind annotations on the activity.
        target.publishCompanyName = finder.castView(
                finder.findRequiredView(source, R.id.company_name, "field 'publishCompanyName'"),
                R.id.company_name,
                "field 'publishCompanyName'");
        target.publishCompanyAddress = finder.castView(
                finder.findRequiredView(source, R.id.company_address, "field 'publishCompanyAddress'"),
                R.id.company_address,
                "field 'publishCompanyAddress'");
        target.titleHint = finder.castView(
                finder.findRequiredView(source, R.id.title_hint, "field 'titleHint'"),
                R.id.title_hint,
                "field 'titleHint'");
    }

    @Override 
    public void unbind(T target) {
        // Clearing the fields stops the target from holding views; any of them reads as null
        // afterwards until bind runs again.
        target.publishPositionName = null;
        target.publishWorkType = null;
        target.publishConditionSalary = null;
        target.publishPositionDescription = null;
        target.publishCompanyName = null;
        target.publishCompanyAddress = null;
        target.titleHint = null;
    }
}
