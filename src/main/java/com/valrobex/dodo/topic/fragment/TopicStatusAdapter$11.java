/*
 * Opens the topic detail screen for a row, passing the topic id and the fragment's anonymous flag.
 * The screen is started for a result under TopicFragment.REQUEST_TOPIC_DETAIL.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.topic.TopicDetailActivity;
import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.TopicStatusModel;

final class TopicStatusAdapter$11 implements View.OnClickListener {
    final TopicStatusAdapter adapter;
    final int position;
    final TopicStatusModel model;

    TopicStatusAdapter$11(TopicStatusAdapter topicAdapter, int position, TopicStatusModel model) {
        this.adapter = topicAdapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // The row position is stored on the adapter before launching, so later code can tell which
        // row was opened. A click on another row overwrites it.
        this.adapter.topicPosition = this.position;
        Intent intent = new Intent(this.adapter.fragment.getActivity(), TopicDetailActivity.class);
        intent.putExtra("topic_id", this.model.id);
        intent.putExtra("anonymous", this.adapter.fragment.anonymous);
        this.adapter.fragment.startActivityForResult(intent, TopicFragment.REQUEST_TOPIC_DETAIL);
    }
}
