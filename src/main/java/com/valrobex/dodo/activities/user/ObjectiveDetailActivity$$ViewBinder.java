/*
 * Binds the four view fields of ObjectiveDetailActivity to views in its layout. bind looks up each
 * id in source through the finder, casts the view to the field's type and stores it on the target.
 * unbind clears the same four fields. The quoted field name is what the finder reports when a
 * required id is absent.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class ObjectiveDetailActivity$$ViewBinder<T extends ObjectiveDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs from ButterKnife.bind(this) in onCreate after setContentView, so every id here must
     * exist in activity_objective_intend.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'dropDownMenu'");
        target.dropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'dropDownMenu'");
        view = finder.findRequiredView(source, R.id.save, "field 'saveButton'");
        target.saveButton = finder.castView(view, R.id.save, "field 'saveButton'");
        view = finder.findRequiredView(source, R.id.objective_district, "field 'districtView'");
        target.districtView = finder.castView(view, R.id.objective_district, "field 'districtView'");
        view = finder.findRequiredView(source, R.id.objective_industry, "field 'industryView'");
        target.industryView = finder.castView(view, R.id.objective_industry, "field 'industryView'");
    }

    /**
     * Clears exactly the fields that bind set; code that uses these views after unbind would
     * dereference null.
     */
    @Override public void unbind(T target) {
        target.dropDownMenu = null;
        target.saveButton = null;
        target.districtView = null;
        target.industryView = null;
    }
}
