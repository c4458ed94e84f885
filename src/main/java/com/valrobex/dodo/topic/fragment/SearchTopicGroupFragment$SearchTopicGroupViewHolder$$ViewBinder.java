/*
 * Binds the topicName text and topicEnter icon of one topic-group search row to a
 * SearchTopicGroupViewHolder, and clears them on unbind.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.R;

public class SearchTopicGroupFragment$SearchTopicGroupViewHolder$$ViewBinder<T extends com.valrobex.dodo.topic.fragment.SearchTopicGroupFragment.SearchTopicGroupViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topic_name, "field 'topicName'");
    target.topicName = finder.castView(view, R.id.topic_name, "field 'topicName'");
    view = finder.findRequiredView(source, R.id.topic_enter, "field 'topicEnter'");
    target.topicEnter = finder.castView(view, R.id.topic_enter, "field 'topicEnter'");
  }

  @Override public void unbind(T target) {
    target.topicName = null;
    target.topicEnter = null;
  }
}
