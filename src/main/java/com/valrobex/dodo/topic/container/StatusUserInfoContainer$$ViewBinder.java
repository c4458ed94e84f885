/*
 * Connects the six TextView fields of a StatusUserInfoContainer to the views in its inflated
 * layout, and clears them again on unbind. ButterKnife runs bind when the container calls
 * ButterKnife.bind(this, rootView) in its constructor. The lookups are made against the source
 * view given to that call.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;

import com.valrobex.dodo.R;

public class StatusUserInfoContainer$$ViewBinder<T extends com.valrobex.dodo.topic.container.StatusUserInfoContainer> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by id as a required view and then cast to the field's declared type. The
   * quoted field name only appears in the error ButterKnife raises when the id is absent or the
   * view has the wrong type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_friend, "field 'addFriend'");
    target.addFriend = finder.castView(view, R.id.add_friend, "field 'addFriend'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.sex_and_age, "field 'sexAndAge'");
    target.sexAndAge = finder.castView(view, R.id.sex_and_age, "field 'sexAndAge'");
    view = finder.findRequiredView(source, R.id.anonymous_state, "field 'anonymousState'");
    target.anonymousState = finder.castView(view, R.id.anonymous_state, "field 'anonymousState'");
    view = finder.findRequiredView(source, R.id.anonymous_time, "field 'anonymousTime'");
    target.anonymousTime = finder.castView(view, R.id.anonymous_time, "field 'anonymousTime'");
    view = finder.findRequiredView(source, R.id.company_position_time, "field 'companyPositionTime'");
    target.companyPositionTime = finder.castView(view, R.id.company_position_time, "field 'companyPositionTime'");
  }

  /**
   * Drops every reference to the bound views, so the container no longer holds them.
   */
  @Override public void unbind(T target) {
    target.addFriend = null;
    target.name = null;
    target.sexAndAge = null;
    target.anonymousState = null;
    target.anonymousTime = null;
    target.companyPositionTime = null;
  }
}
