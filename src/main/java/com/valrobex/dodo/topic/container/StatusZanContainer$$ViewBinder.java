/*
 * Binds the one zanList field of a StatusZanContainer to the view with id zan_list during
 * ButterKnife.bind, and sets it back to null on unbind.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;

import com.valrobex.dodo.R;

public class StatusZanContainer$$ViewBinder<T extends com.valrobex.dodo.topic.container.StatusZanContainer> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zan_list, "field 'zanList'");
    target.zanList = finder.castView(view, R.id.zan_list, "field 'zanList'");
  }

  @Override public void unbind(T target) {
    target.zanList = null;
  }
}
