/*
 * Long-press handler for a topic row. It shows a list dialog built from menuItems and routes the
 * selection to TopicStatusAdapter$3$1. The copy, report and delete actions later use the model and
 * position captured here.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.TopicStatusModel;

final class TopicStatusAdapter$3 implements View.OnLongClickListener {
    final TopicStatusAdapter adapter;
    final String[] menuItems;
    final TopicStatusModel model;
    final int position;

    TopicStatusAdapter$3(TopicStatusAdapter topicAdapter, String[] menuItems, TopicStatusModel model, int position) {
        this.adapter = topicAdapter;
        this.menuItems = menuItems;
        this.model = model;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this.adapter.fragment.getActivity()).items(this.menuItems).itemsCallback(new TopicStatusAdapter$3$1(this)).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
