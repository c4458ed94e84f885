/*
 * Click handler for the author area of a topic row. It opens the user center for the topic's
 * userId. It does nothing when the topic is anonymous and was written by someone other than the
 * fragment's current user.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.TopicStatusModel;

final class TopicStatusAdapter$1 implements View.OnClickListener {
    final TopicStatusAdapter adapter;
    final TopicStatusModel model;

    TopicStatusAdapter$1(TopicStatusAdapter topicAdapter, TopicStatusModel model) {
        this.adapter = topicAdapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // Anonymous topics only open the user center for their own author
        if (this.model.anonymous != 0 && !this.model.userId.equals(this.adapter.fragment.userId)) {
            // Returning here leaves the click with no effect. Any non-zero anonymous value counts
            // as anonymous.
            return;
        }
        Intent intent = new Intent(this.adapter.fragment.getActivity(), UserCenterActivity.class);
        // The user id is passed under the "param_user_id" extra, the same key the comment name
        // handlers use.
        intent.putExtra("param_user_id", this.model.userId);
        this.adapter.fragment.startActivity(intent);
    }
}
