/*
 * Wires the views of the user center layout into UserCenterActivity's fields, and clears them
 * again. ButterKnife.bind(this) in the activity's onCreate runs bind. For each field, bind looks
 * up the view by id in the source and casts it to the field's type. unbind sets every one of those
 * fields back to null. bind must run after setContentView, because the lookups need the inflated
 * layout.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.published_status, "field 'publishedStatus'");
    // castView casts to the field's declared type, here TextView; a view of another type makes it
    // throw with the same description.
    target.publishedStatus = finder.castView(view, R.id.published_status, "field 'publishedStatus'");
    view = finder.findRequiredView(source, R.id.published_topic, "field 'publishedTopic'");
    target.publishedTopic = finder.castView(view, R.id.published_topic, "field 'publishedTopic'");
    view = finder.findRequiredView(source, R.id.status_title, "field 'statusTitleView'");
    target.statusTitleView = finder.castView(view, R.id.status_title, "field 'statusTitleView'");
    view = finder.findRequiredView(source, R.id.status_and_position, "field 'statusAndPosition'");
    target.statusAndPosition = finder.castView(view, R.id.status_and_position, "field 'statusAndPosition'");
    view = finder.findRequiredView(source, R.id.published_position, "field 'publishedPosition'");
    target.publishedPosition = finder.castView(view, R.id.published_position, "field 'publishedPosition'");
    view = finder.findRequiredView(source, R.id.mutual_friends, "field 'mutualFriends'");
    target.mutualFriends = finder.castView(view, R.id.mutual_friends, "field 'mutualFriends'");
    // addFriend is declared as the Button from com.rey.material.widget, so the view under
    // add_friend must be of that type.
    view = finder.findRequiredView(source, R.id.add_friend, "field 'addFriend'");
    target.addFriend = finder.castView(view, R.id.add_friend, "field 'addFriend'");
    view = finder.findRequiredView(source, R.id.chat, "field 'chat'");
    target.chat = finder.castView(view, R.id.chat, "field 'chat'");
    view = finder.findRequiredView(source, R.id.bottomLinearLayout, "field 'bottomLinearLayout'");
    target.bottomLinearLayout = finder.castView(view, R.id.bottomLinearLayout, "field 'bottomLinearLayout'");
    view = finder.findRequiredView(source, R.id.loading_content_container, "field 'loadingContentContainer'");
    target.loadingContentContainer = finder.castView(view, R.id.loading_content_container, "field 'loadingContentContainer'");
  }

  /**
   * Releases the activity's hold on the views; any later use of these fields meets null.
   */
  @Override public void unbind(T target) {
    target.publishedStatus = null;
    target.publishedTopic = null;
    target.statusTitleView = null;
    target.statusAndPosition = null;
    target.publishedPosition = null;
    target.mutualFriends = null;
    target.addFriend = null;
    target.chat = null;
    target.bottomLinearLayout = null;
    target.loadingContentContainer = null;
  }
}
