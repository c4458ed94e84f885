/*
 * Like button handler for a topic row. It sends the model to TopicApi.zanTopic and passes the
 * holder along, so TopicStatusAdapter$9$1 can update that row's icon and counter on success.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.topic.view_holder.TopicStatusHolder;

final class TopicStatusAdapter$9 implements View.OnClickListener {
    final TopicStatusAdapter adapter;
    final TopicStatusHolder holder;
    final TopicStatusModel model;

    TopicStatusAdapter$9(TopicStatusAdapter topicAdapter, TopicStatusModel model, TopicStatusHolder holder) {
        this.adapter = topicAdapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // No local state changes here; nothing on screen moves until the callback's onSuccess
        // runs.
        TopicApi.zanTopic(this.model, new TopicStatusAdapter$9$1(this));
    }
}
