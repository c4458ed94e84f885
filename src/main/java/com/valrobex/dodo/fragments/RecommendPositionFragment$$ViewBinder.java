/*
 * Binds each view field of RecommendPositionFragment to its view in the layout and clears those
 * fields again, as a ButterKnife ViewBinder. bind looks up each id in the given source and casts
 * the view to the field's type. unbind sets every field back to null so the fragment no longer
 * holds the views.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class RecommendPositionFragment$$ViewBinder<T extends RecommendPositionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these nine ids fails here with an error
   * naming the field from its description string, instead of leaving a null field for later code.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_declare, "field 'recommendDeclareText'");
    target.recommendDeclareText = finder.castView(view, R.id.recommend_declare, "field 'recommendDeclareText'");
    view = finder.findRequiredView(source, R.id.recommend_declare_container, "field 'declareContainer'");
    target.declareContainer = finder.castView(view, R.id.recommend_declare_container, "field 'declareContainer'");
    view = finder.findRequiredView(source, R.id.recommend_declare_remove, "field 'removeButton'");
    target.removeButton = finder.castView(view, R.id.recommend_declare_remove, "field 'removeButton'");
    view = finder.findRequiredView(source, R.id.tab_menu, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.tab_menu, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.search_position, "field 'searchPositionButton'");
    target.searchPositionButton = finder.castView(view, R.id.search_position, "field 'searchPositionButton'");
    view = finder.findRequiredView(source, R.id.full_time, "field 'fullTime'");
    target.fullTime = finder.castView(view, R.id.full_time, "field 'fullTime'");
    view = finder.findRequiredView(source, R.id.practice, "field 'practice'");
    target.practice = finder.castView(view, R.id.practice, "field 'practice'");
    view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'dropDownMenu'");
    view = finder.findRequiredView(source, R.id.objective, "field 'objective'");
    target.objective = finder.castView(view, R.id.objective, "field 'objective'");
  }

  /**
   * Runs when the fragment unbinds; after it, any code that reads these fields sees null.
   */
  @Override public void unbind(T target) {
    target.recommendDeclareText = null;
    target.declareContainer = null;
    target.removeButton = null;
    target.actionBar = null;
    target.searchPositionButton = null;
    target.fullTime = null;
    target.practice = null;
    target.dropDownMenu = null;
    target.objective = null;
  }
}
