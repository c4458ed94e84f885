/*
 * Binds the five views of the not-logged-in user center layout to a UserCenterFragmentNotLogin and
 * clears them again. bind fails with an exception at the first id missing from source, and unbind
 * nulls the same five fields. For myApplied, the field name differs from the id it is bound to,
 * my_applied_position.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

// Generated code from Butter Knife. Do not modify!
public class UserCenterFragmentNotLogin$$ViewBinder<T extends UserCenterFragmentNotLogin> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginReg'");
    // loginReg is cast to the fragment's LinearLayout field type; the other four fields are
    // TextView.
    target.loginReg = finder.castView(view, R.id.login_register, "field 'loginReg'");
    view = finder.findRequiredView(source, R.id.my_resume, "field 'myResume'");
    target.myResume = finder.castView(view, R.id.my_resume, "field 'myResume'");
    view = finder.findRequiredView(source, R.id.my_applied_position, "field 'myApplied'");
    target.myApplied = finder.castView(view, R.id.my_applied_position, "field 'myApplied'");
    view = finder.findRequiredView(source, R.id.my_wealth, "field 'myWealth'");
    target.myWealth = finder.castView(view, R.id.my_wealth, "field 'myWealth'");
    view = finder.findRequiredView(source, R.id.settings, "field 'settings'");
    target.settings = finder.castView(view, R.id.settings, "field 'settings'");
  }

  @Override public void unbind(T target) {
    target.loginReg = null;
    target.myResume = null;
    target.myApplied = null;
    target.myWealth = null;
    target.settings = null;
  }
}
