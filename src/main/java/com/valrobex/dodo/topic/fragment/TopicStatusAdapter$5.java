/*
 * Photo tap handler for a topic row. The holder reports which image index was tapped. This handler
 * passes the model's image list, that index and the hosting activity to the adapter's static
 * showPhotos.
 */
package com.valrobex.dodo.topic.fragment;

import com.valrobex.dodo.topic.fragment.TopicFragment.TopicStatusAdapter;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.topic.view_holder.TopicStatusHolder;

final class TopicStatusAdapter$5 implements TopicStatusHolder.PhotoClickListener {
    final TopicStatusAdapter adapter;
    final TopicStatusModel model;

    TopicStatusAdapter$5(TopicStatusAdapter topicAdapter, TopicStatusModel model) {
        this.adapter = topicAdapter;
        this.model = model;
    }

    @Override
    public final void onPhotoClick(int idx) {
        TopicStatusAdapter.showPhotos(this.model.images, idx, this.adapter.fragment.getActivity());
    }
}
