/*
 * Binds the name, address, selection mark and outer layout of one POI row to the fields of a
 * POIDetailViewHolder, and clears them on unbind.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.R;

public class POIListFragment$POIDetailViewHolder$$ViewBinder<T extends com.valrobex.dodo.topic.fragment.POIListFragment.POIDetailViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poi_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.poi_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.poi_address, "field 'addressTextView'");
    target.addressTextView = finder.castView(view, R.id.poi_address, "field 'addressTextView'");
    view = finder.findRequiredView(source, R.id.poi_selected, "field 'selectedView'");
    target.selectedView = finder.castView(view, R.id.poi_selected, "field 'selectedView'");
    // poiLayout, from id poi_container, is the view the adapter makes clickable to choose the POI,
    // so it must wrap the whole row.
    view = finder.findRequiredView(source, R.id.poi_container, "field 'poiLayout'");
    target.poiLayout = finder.castView(view, R.id.poi_container, "field 'poiLayout'");
  }

  @Override public void unbind(T target) {
    target.nameTextView = null;
    target.addressTextView = null;
    target.selectedView = null;
    target.poiLayout = null;
  }
}
