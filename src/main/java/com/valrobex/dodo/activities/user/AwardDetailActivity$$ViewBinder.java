/*
 * Binds the five annotated view fields of AwardDetailActivity to views found by resource id in the
 * given source, and clears them on unbind. Each lookup is required, so a layout without one of
 * these ids fails at bind time instead of leaving a field null.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class AwardDetailActivity$$ViewBinder<T extends AwardDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast to the field's declared type; the quoted field name is passed
   * along for the error message when the view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.honor_name_item, "field 'honorNameItem'");
    target.honorNameItem = finder.castView(view, R.id.honor_name_item, "field 'honorNameItem'");
    view = finder.findRequiredView(source, R.id.honor_time_item, "field 'honorTimeItem'");
    target.honorTimeItem = finder.castView(view, R.id.honor_time_item, "field 'honorTimeItem'");
    view = finder.findRequiredView(source, R.id.award_edit, "field 'awardEdit'");
    target.awardEdit = finder.castView(view, R.id.award_edit, "field 'awardEdit'");
    view = finder.findRequiredView(source, R.id.award_save_rec_button, "field 'awardSaveRecButton'");
    target.awardSaveRecButton = finder.castView(view, R.id.award_save_rec_button, "field 'awardSaveRecButton'");
    view = finder.findRequiredView(source, R.id.award_edit_check_number, "field 'awardEditCheckNumber'");
    target.awardEditCheckNumber = finder.castView(view, R.id.award_edit_check_number, "field 'awardEditCheckNumber'");
  }

  /**
   * Nulls the same five fields so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.honorNameItem = null;
    target.honorTimeItem = null;
    target.awardEdit = null;
    target.awardSaveRecButton = null;
    target.awardEditCheckNumber = null;
  }
}
