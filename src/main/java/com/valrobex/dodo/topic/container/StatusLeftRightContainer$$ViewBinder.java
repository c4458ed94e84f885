/*
 * Binds the left and right groups of an inflated layout into a StatusLeftRightContainer's fields,
 * and unbind clears both fields.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusLeftRightContainer$$ViewBinder<T extends StatusLeftRightContainer>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // left is resolved first; a missing id, or a view that is not a ViewGroup, stops binding with
    // the quoted field description.
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
  }

  @Override public void unbind(T target) {
    target.left = null;
    target.right = null;
  }
}
