/*
 * Binds the content and content_more TextViews of an inflated layout into a
 * StatusTextContentContainer, and nulls both fields in unbind.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusTextContentContainer$$ViewBinder<T extends StatusTextContentContainer>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // content_more is stored in the field moreContent; any binding failure names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.content_more, "field 'moreContent'");
    target.moreContent = finder.castView(view, R.id.content_more, "field 'moreContent'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.moreContent = null;
  }
}
