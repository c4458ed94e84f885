/*
 * Binds the comments_list group of an inflated layout into a StatusCommentContainer's commentList
 * field, and clears that field on unbind.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusCommentContainer$$ViewBinder<T extends StatusCommentContainer>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing comments_list id makes findRequiredView fail, and the failure names field
    // 'commentList'.
    view = finder.findRequiredView(source, R.id.comments_list, "field 'commentList'");
    target.commentList = finder.castView(view, R.id.comments_list, "field 'commentList'");
  }

  @Override public void unbind(T target) {
    target.commentList = null;
  }
}
