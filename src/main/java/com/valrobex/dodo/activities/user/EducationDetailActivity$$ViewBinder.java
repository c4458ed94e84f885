/*
 * Connects the activity's seven view fields to views in its layout and releases them again. bind
 * looks up each id with findRequiredView, casts it with castView and assigns the field; unbind
 * sets the same fields back to null. ButterKnife.bind in the activity's onCreate reaches this
 * binder, so every field is filled before the listeners are attached.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class EducationDetailActivity$$ViewBinder<T extends com.valrobex.dodo.activities.user.EducationDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The description string names the field, so a missing or wrongly typed view can be reported by
   * field name; the lookups run in the order the fields are declared.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.education_school_item, "field 'educationSchoolItem'");
    target.educationSchoolItem = finder.castView(view, R.id.education_school_item, "field 'educationSchoolItem'");
    view = finder.findRequiredView(source, R.id.education_begin_time_item, "field 'educationBeginTimeItem'");
    target.educationBeginTimeItem = finder.castView(view, R.id.education_begin_time_item, "field 'educationBeginTimeItem'");
    view = finder.findRequiredView(source, R.id.education_end_time_item, "field 'educationEndTimeItem'");
    target.educationEndTimeItem = finder.castView(view, R.id.education_end_time_item, "field 'educationEndTimeItem'");
    view = finder.findRequiredView(source, R.id.education_major_item, "field 'educationMajorItem'");
    target.educationMajorItem = finder.castView(view, R.id.education_major_item, "field 'educationMajorItem'");
    view = finder.findRequiredView(source, R.id.education_degree_item, "field 'educationDegreeItem'");
    target.educationDegreeItem = finder.castView(view, R.id.education_degree_item, "field 'educationDegreeItem'");
    view = finder.findRequiredView(source, R.id.education_save_rec_button, "field 'educationSaveRecButton'");
    target.educationSaveRecButton = finder.castView(view, R.id.education_save_rec_button, "field 'educationSaveRecButton'");
    view = finder.findRequiredView(source, R.id.education_ranking_item, "field 'educationRankingItem'");
    target.educationRankingItem = finder.castView(view, R.id.education_ranking_item, "field 'educationRankingItem'");
  }

  /**
   * After unbind, any listener that still touches these fields would find null.
   */
  @Override public void unbind(T target) {
    target.educationSchoolItem = null;
    target.educationBeginTimeItem = null;
    target.educationEndTimeItem = null;
    target.educationMajorItem = null;
    target.educationDegreeItem = null;
    target.educationSaveRecButton = null;
    target.educationRankingItem = null;
  }
}
