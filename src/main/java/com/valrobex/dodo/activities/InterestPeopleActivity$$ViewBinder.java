/*
 * Connects the three scope tabs of InterestPeopleActivity to their views in the inflated layout,
 * and clears those fields again on unbind.
 */
package com.valrobex.dodo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class InterestPeopleActivity$$ViewBinder<T extends InterestPeopleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to the field's type. If an id is missing from
   * the layout, findRequiredView stops binding with an error naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interest_people_type_all, "field 'interestPeopleTypeAll'");
    target.interestPeopleTypeAll = finder.castView(view, R.id.interest_people_type_all, "field 'interestPeopleTypeAll'");
    view = finder.findRequiredView(source, R.id.interest_people_type_schoolmate, "field 'interestPeopleTypeSchoolmate'");
    target.interestPeopleTypeSchoolmate = finder.castView(view, R.id.interest_people_type_schoolmate, "field 'interestPeopleTypeSchoolmate'");
    view = finder.findRequiredView(source, R.id.interest_people_type_fellow, "field 'interestPeopleTypeFellow'");
    target.interestPeopleTypeFellow = finder.castView(view, R.id.interest_people_type_fellow, "field 'interestPeopleTypeFellow'");
  }

  /**
   * Nulls all three fields so the target no longer holds the views; they must be bound again
   * before any later use.
   */
  @Override public void unbind(T target) {
    target.interestPeopleTypeAll = null;
    target.interestPeopleTypeSchoolmate = null;
    target.interestPeopleTypeFellow = null;
  }
}
