/*
 * Comment button handler. It records the row position on the adapter and then hands the topic
 * model to the fragment's listener.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.TopicStatusModel;

final class TopicStatusAdapter$6 implements View.OnClickListener {
    final TopicStatusAdapter adapter;
    final int position;
    final TopicStatusModel model;

    TopicStatusAdapter$6(TopicStatusAdapter topicAdapter, int position, TopicStatusModel model) {
        this.adapter = topicAdapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // The position is set first so it is already stored when onCommentClick runs. Each click
        // overwrites the previous value.
        this.adapter.commentPosition = this.position;
        this.adapter.fragment.listener.onCommentClick(this.model);
    }
}
