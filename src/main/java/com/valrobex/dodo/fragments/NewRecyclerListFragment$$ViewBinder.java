/*
 * Wires seven view fields of a NewRecyclerListFragment to views found by id in its inflated
 * layout, and clears them again. bind looks up each id with findRequiredView, which throws when
 * the view is absent. It then converts the view to the field's type with castView. The quoted
 * field name only feeds the error message. unbind sets the same seven fields to null, and
 * ButterKnife.unbind in the fragment's onDestroyView triggers it.
 */
package com.valrobex.dodo.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

/**
 * T may be any subclass of the fragment, because the fields are assigned through the base type.
 */
public class NewRecyclerListFragment$$ViewBinder<T extends NewRecyclerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup; each findRequiredView result is cast and stored before the
    // next overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImageView'");
    target.emptyImageView = finder.castView(view, R.id.empty_image, "field 'emptyImageView'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.recycler_empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.recycler_empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.loading_error_container, "field 'loadingErrorContainer'");
    target.loadingErrorContainer = finder.castView(view, R.id.loading_error_container, "field 'loadingErrorContainer'");
    view = finder.findRequiredView(source, R.id.loading_content_container, "field 'loadingContentContainer'");
    target.loadingContentContainer = finder.castView(view, R.id.loading_content_container, "field 'loadingContentContainer'");
  }

  /**
   * Only the bound fields are nulled; adapter and the listeners stay on the target.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyImageView = null;
    target.emptyText = null;
    target.emptyView = null;
    target.loadingErrorContainer = null;
    target.loadingContentContainer = null;
  }
}
