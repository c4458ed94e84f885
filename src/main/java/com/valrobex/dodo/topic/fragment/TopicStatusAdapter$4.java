/*
 * Add-friend button handler. It asks the FriendManager singleton to send a friend request to the
 * topic author's userId, and TopicStatusAdapter$4$1 reports the outcome.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.TopicStatusModel;

final class TopicStatusAdapter$4 implements View.OnClickListener {
    final TopicStatusAdapter adapter;
    final TopicStatusModel model;

    TopicStatusAdapter$4(TopicStatusAdapter topicAdapter, TopicStatusModel model) {
        this.adapter = topicAdapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        FriendManager.getInstance().addFriend(this.model.userId, new TopicStatusAdapter$4$1(this));
    }
}
