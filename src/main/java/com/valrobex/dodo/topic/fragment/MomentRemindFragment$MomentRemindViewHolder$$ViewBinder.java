/*
 * Binds the avatar, name, content, time and image views of one reminder row to the fields of a
 * MomentRemindViewHolder, and clears them on unbind.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.R;

public class MomentRemindFragment$MomentRemindViewHolder$$ViewBinder<T extends com.valrobex.dodo.topic.fragment.MomentRemindFragment.MomentRemindViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // image is looked up as required, so every row layout must contain it even when a moment has
    // no pictures. The adapter only changes its visibility.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.content = null;
    target.time = null;
    target.image = null;
  }
}
