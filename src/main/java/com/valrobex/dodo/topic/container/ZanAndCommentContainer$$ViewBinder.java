/*
 * Binds the zan and comment ViewGroup fields of a ZanAndCommentContainer to their layout views,
 * and clears both on unbind.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;

import com.valrobex.dodo.R;

public class ZanAndCommentContainer$$ViewBinder<T extends com.valrobex.dodo.topic.container.ZanAndCommentContainer> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names differ from their ids. zan maps to zan_container and comment to
    // comment_container, so a change to either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.zan_container, "field 'zan'");
    target.zan = finder.castView(view, R.id.zan_container, "field 'zan'");
    view = finder.findRequiredView(source, R.id.comment_container, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment_container, "field 'comment'");
  }

  @Override public void unbind(T target) {
    target.zan = null;
    target.comment = null;
  }
}
