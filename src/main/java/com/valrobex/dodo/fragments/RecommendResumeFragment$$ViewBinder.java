/*
 * Binds the container, reason and recommender views of RecommendResumeFragment by id, failing at
 * once if any id is missing from the layout, and sets them to null on unbind.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class RecommendResumeFragment$$ViewBinder<T extends RecommendResumeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_info_container, "field 'container'");
    target.container = finder.castView(view, R.id.recommend_info_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.recommend_reason, "field 'recommendReason'");
    target.recommendReason = finder.castView(view, R.id.recommend_reason, "field 'recommendReason'");
    view = finder.findRequiredView(source, R.id.recommend_man, "field 'recommendMan'");
    target.recommendMan = finder.castView(view, R.id.recommend_man, "field 'recommendMan'");
  }

  /**
   * Clearing container here lets the fragment's network callback see null and return once the view
   * is gone.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.recommendReason = null;
    target.recommendMan = null;
  }
}
