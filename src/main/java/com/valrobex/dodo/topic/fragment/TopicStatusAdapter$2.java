/*
 * Forwards a click on a child view to the row's itemView through performClick. Tapping that child
 * then behaves like tapping the whole row and runs whatever listener the row has.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.view_holder.TopicStatusHolder;

final class TopicStatusAdapter$2 implements View.OnClickListener {
    final TopicStatusAdapter adapter;
    final TopicStatusHolder holder;

    TopicStatusAdapter$2(TopicStatusAdapter topicAdapter, TopicStatusHolder topicStatusHolder) {
        this.adapter = topicAdapter;
        this.holder = topicStatusHolder;
    }

    @Override
    public final void onClick(View v) {
        this.holder.itemView.performClick();
    }
}
