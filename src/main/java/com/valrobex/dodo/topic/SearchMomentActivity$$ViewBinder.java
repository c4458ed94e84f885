/*
 * Binds the three search-screen views of a SearchMomentActivity to its fields by view id, through
 * findRequiredView and castView. unbind sets the same three fields back to null.
 */
package com.valrobex.dodo.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class SearchMomentActivity$$ViewBinder<T extends com.valrobex.dodo.topic.SearchMomentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_input, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.clear_search_text, "field 'clearSearchTextBtn'");
    target.clearSearchTextBtn = finder.castView(view, R.id.clear_search_text, "field 'clearSearchTextBtn'");
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'searchCancel'");
    target.searchCancel = finder.castView(view, R.id.search_cancel, "field 'searchCancel'");
  }

  /**
   * Drops the view references so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.searchEditText = null;
    target.clearSearchTextBtn = null;
    target.searchCancel = null;
  }
}
