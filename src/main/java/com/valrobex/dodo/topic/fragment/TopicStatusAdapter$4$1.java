/*
 * Result of a friend request sent from a topic row. Success shows the request-sent message in a
 * long Snackbar on the fragment's view; a failure is dropped without feedback.
 */
package com.valrobex.dodo.topic.fragment;

import android.support.design.widget.Snackbar;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;

final class TopicStatusAdapter$4$1 implements Callback {
    final TopicStatusAdapter$4 addFriendClick;

    TopicStatusAdapter$4$1(TopicStatusAdapter$4 addFriendClick) {
        this.addFriendClick = addFriendClick;
    }

    @Override
    public final void onSuccess(Object response) {
        Snackbar.make(this.addFriendClick.adapter.fragment.getView(), this.addFriendClick.adapter.fragment.getString(R.string.user_center_add_friend_request_sent), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
