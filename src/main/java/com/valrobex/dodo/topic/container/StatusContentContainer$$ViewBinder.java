/*
 * Binds the text and images groups of a status content layout into a StatusContentContainer;
 * unbind sets both fields back to null.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusContentContainer$$ViewBinder<T extends StatusContentContainer>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    // images is looked up only after text succeeds; if either id is missing, findRequiredView
    // fails with the quoted field description.
    view = finder.findRequiredView(source, R.id.images, "field 'images'");
    target.images = finder.castView(view, R.id.images, "field 'images'");
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.images = null;
  }
}
