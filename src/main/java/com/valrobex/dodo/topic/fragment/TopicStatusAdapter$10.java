/*
 * Share button handler for one topic row. It hands the row's model and the hosting activity to
 * ShareHelper.shareMoment, which decides everything about what is shared.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.ShareHelper;

final class TopicStatusAdapter$10 implements View.OnClickListener {
    final TopicStatusAdapter adapter;
    final TopicStatusModel model;

    TopicStatusAdapter$10(TopicStatusAdapter topicAdapter, TopicStatusModel model) {
        this.adapter = topicAdapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        ShareHelper.shareMoment(this.adapter.fragment.getActivity(), this.model);
    }
}
