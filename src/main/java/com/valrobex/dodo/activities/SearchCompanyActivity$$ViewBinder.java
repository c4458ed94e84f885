/*
 * Wires six views of SearchCompanyActivity to its fields. bind looks up each required view by id
 * in the given source and casts it to the field's type. unbind sets the same six fields back to
 * null. The description strings name the target field, so a missing view is reported by field
 * name.
 */
package com.valrobex.dodo.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class SearchCompanyActivity$$ViewBinder<T extends SearchCompanyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView and then cast, reusing the one local. The id, the
   * field and the description must stay in step within each pair of calls.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_input, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.clear_search_text, "field 'clearSearchTextBtn'");
    target.clearSearchTextBtn = finder.castView(view, R.id.clear_search_text, "field 'clearSearchTextBtn'");
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'searchCancel'");
    target.searchCancel = finder.castView(view, R.id.search_cancel, "field 'searchCancel'");
    view = finder.findRequiredView(source, R.id.hot_search_layout, "field 'hotSearchLayout'");
    target.hotSearchLayout = finder.castView(view, R.id.hot_search_layout, "field 'hotSearchLayout'");
    view = finder.findRequiredView(source, R.id.search_result_layout, "field 'searchResultLayout'");
    target.searchResultLayout = finder.castView(view, R.id.search_result_layout, "field 'searchResultLayout'");
    view = finder.findRequiredView(source, R.id.hot_search_empty, "field 'hotSearchEmpty'");
    target.hotSearchEmpty = finder.castView(view, R.id.hot_search_empty, "field 'hotSearchEmpty'");
  }

  /**
   * Clears exactly the fields that bind sets, so after unbinding the activity no longer refers to
   * those views.
   */
  @Override public void unbind(T target) {
    target.searchEditText = null;
    target.clearSearchTextBtn = null;
    target.searchCancel = null;
    target.hotSearchLayout = null;
    target.searchResultLayout = null;
    target.hotSearchEmpty = null;
  }
}
