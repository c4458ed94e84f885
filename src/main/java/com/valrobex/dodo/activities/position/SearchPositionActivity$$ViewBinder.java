/*
 * Resolves seven views by resource id from the given source and stores them in the matching fields
 * of a SearchPositionActivity, and unbind sets those same seven fields back to null. Each field is
 * filled in two steps: findRequiredView looks the view up, and castView converts it to the field's
 * declared type.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class SearchPositionActivity$$ViewBinder<T extends SearchPositionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent. The quoted field name
   * passed with each id only labels that failure. So once bind returns, every field below is
   * non-null until unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_search_layout, "field 'hotSearchLayout'");
    target.hotSearchLayout = finder.castView(view, R.id.hot_search_layout, "field 'hotSearchLayout'");
    view = finder.findRequiredView(source, R.id.search_result_layout, "field 'searchResultLayout'");
    target.searchResultLayout = finder.castView(view, R.id.search_result_layout, "field 'searchResultLayout'");
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.search_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_input, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.clear_search_text, "field 'clearSearchTextBtn'");
    target.clearSearchTextBtn = finder.castView(view, R.id.clear_search_text, "field 'clearSearchTextBtn'");
    view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'dropDownMenu'");
    view = finder.findRequiredView(source, R.id.hot_search_empty, "field 'hotSearchEmpty'");
    target.hotSearchEmpty = finder.castView(view, R.id.hot_search_empty, "field 'hotSearchEmpty'");
  }

  /**
   * Clears exactly the fields that bind set. After this, code that touches these views must
   * null-check them, as the activity's network callbacks do for hotSearchLayout.
   */
  @Override public void unbind(T target) {
    target.hotSearchLayout = null;
    target.searchResultLayout = null;
    target.cancel = null;
    target.searchEditText = null;
    target.clearSearchTextBtn = null;
    target.dropDownMenu = null;
    target.hotSearchEmpty = null;
  }
}
