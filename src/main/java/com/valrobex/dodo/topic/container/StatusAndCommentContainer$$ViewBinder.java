/*
 * Fills a StatusAndCommentContainer's view fields from the view hierarchy passed as source, and
 * clears them again. unbind nulls exactly the three fields that bind assigns, so the two methods
 * must be edited together.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusAndCommentContainer$$ViewBinder<T extends StatusAndCommentContainer>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if the id is not under source, so all
    // three ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.status_container, "field 'status'");
    target.status = finder.castView(view, R.id.status_container, "field 'status'");
    view = finder.findRequiredView(source, R.id.zan_and_comment_container, "field 'zan_and_comment'");
    target.zan_and_comment = finder.castView(view, R.id.zan_and_comment_container, "field 'zan_and_comment'");
    view = finder.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
    target.bottomDivider = view;
  }

  @Override public void unbind(T target) {
    target.status = null;
    target.zan_and_comment = null;
    target.bottomDivider = null;
  }
}
