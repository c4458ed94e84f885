/*
 * Connects RecruitmentDetailFragment's logo, title, start time, school, location, view count and
 * web content views to their ids, and clears them on unbind.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class RecruitmentDetailFragment$$ViewBinder<T extends RecruitmentDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the inflated layout, and its view must match the field's declared type,
   * such as CircleImageView for logo or WebView for content. Otherwise binding fails with a
   * message naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.school, "field 'school'");
    target.school = finder.castView(view, R.id.school, "field 'school'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.view_number, "field 'viewNumber'");
    target.viewNumber = finder.castView(view, R.id.view_number, "field 'viewNumber'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * After this the fragment's fields are null, so nothing may use them once its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.logo = null;
    target.title = null;
    target.startTime = null;
    target.school = null;
    target.location = null;
    target.viewNumber = null;
    target.content = null;
  }
}
