/*
 * Attaches the fragment's seven view fields to the views in its layout, and detaches them again.
 * bind looks up each resource ID in source through the finder, then casts the view it finds and
 * stores it in the matching field of target. unbind sets the same seven fields to null. Calls must
 * therefore come in the order bind, then unbind, and the fragment must not use these fields after
 * unbind.
 */
package com.valrobex.dodo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.rey.material.widget.Button;

public class RecommendFriendListFragment$$ViewBinder<T extends RecommendFriendListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls: findRequiredView requires the view to exist in source, and
    // castView converts it to the field's type. The quoted string only names the field in the
    // error raised when a view is missing.
    view = finder.findRequiredView(source, R.id.recommend_friend_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recommend_friend_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loading_content_container, "field 'loadingContentContainer'");
    target.loadingContentContainer = finder.castView(view, R.id.loading_content_container, "field 'loadingContentContainer'");
    view = finder.findRequiredView(source, R.id.loading_error_container, "field 'loadingErrorContainer'");
    target.loadingErrorContainer = finder.castView(view, R.id.loading_error_container, "field 'loadingErrorContainer'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
    target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.recycler_empty_view, "field 'recyclerEmptyView'");
    target.recyclerEmptyView = finder.castView(view, R.id.recycler_empty_view, "field 'recyclerEmptyView'");
    // The button_attend ID feeds the addFriendsButton field, so the field name does not match the
    // layout ID.
    view = finder.findRequiredView(source, R.id.button_attend, "field 'addFriendsButton'");
    target.addFriendsButton = finder.castView(view, R.id.button_attend, "field 'addFriendsButton'");
  }

  /**
   * Mirrors bind field for field, so a field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.loadingContentContainer = null;
    target.loadingErrorContainer = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.recyclerEmptyView = null;
    target.addFriendsButton = null;
  }
}
