/*
 * Click handler for the user a comment replies to. It opens the user center for replyUserId unless
 * the topic's anonymous flag is 1.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;

final class TopicStatusAdapter$8 implements View.OnClickListener {
    final TopicStatusAdapter adapter;
    final CommentModel comment;
    final TopicStatusModel model;

    TopicStatusAdapter$8(TopicStatusAdapter topicAdapter, TopicStatusModel model, CommentModel commentModel) {
        this.adapter = topicAdapter;
        this.model = model;
        this.comment = commentModel;
    }

    @Override
    public final void onClick(View v) {
        if (this.model.anonymous != 1) {
            Intent intent = new Intent(this.adapter.fragment.getActivity(), UserCenterActivity.class);
            // Using replyUserId instead of userId is what separates this from the comment author
            // handler. Both check the topic's flag, not a flag on the comment.
            intent.putExtra("param_user_id", this.comment.replyUserId);
            this.adapter.fragment.startActivity(intent);
        }
    }
}
