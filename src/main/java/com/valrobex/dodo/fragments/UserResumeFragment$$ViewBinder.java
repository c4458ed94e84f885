/*
 * Finds each of the six views that UserResumeFragment binds, by resource id in the given source,
 * and stores them cast into the fragment's package-visible fields. unbind clears those same
 * fields. The quoted field name passed with each lookup only serves to name the field in
 * ButterKnife's error when a required view is missing.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class UserResumeFragment$$ViewBinder<T extends UserResumeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the single view local and is assigned right away, so the order of the pairs
   * does not matter. A missing id fails the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resume_container, "field 'sectionContainer'");
    target.sectionContainer = finder.castView(view, R.id.resume_container, "field 'sectionContainer'");
    view = finder.findRequiredView(source, R.id.tag_title, "field 'tagTitleView'");
    target.tagTitleView = finder.castView(view, R.id.tag_title, "field 'tagTitleView'");
    view = finder.findRequiredView(source, R.id.skill_tag_description, "field 'skillTagDescription'");
    target.skillTagDescription = finder.castView(view, R.id.skill_tag_description, "field 'skillTagDescription'");
    view = finder.findRequiredView(source, R.id.hobby_tag_description, "field 'hobbyTagDescription'");
    target.hobbyTagDescription = finder.castView(view, R.id.hobby_tag_description, "field 'hobbyTagDescription'");
    view = finder.findRequiredView(source, R.id.skill_tag_layout, "field 'skillTagLayout'");
    target.skillTagLayout = finder.castView(view, R.id.skill_tag_layout, "field 'skillTagLayout'");
    view = finder.findRequiredView(source, R.id.hobby_tag_layout, "field 'hobbyTagLayout'");
    target.hobbyTagLayout = finder.castView(view, R.id.hobby_tag_layout, "field 'hobbyTagLayout'");
  }

  /**
   * UserResumeFragment calls this through ButterKnife.unbind in onDestroyView, so the fragment
   * stops holding views after its view hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.sectionContainer = null;
    target.tagTitleView = null;
    target.skillTagDescription = null;
    target.hobbyTagDescription = null;
    target.skillTagLayout = null;
    target.hobbyTagLayout = null;
  }
}
