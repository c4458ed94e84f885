/*
 * Binds the photo_container GridLayout of an inflated layout into a StatusImagesContentContainer,
 * and nulls it on unbind.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.widget.GridLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusImagesContentContainer$$ViewBinder<T extends StatusImagesContentContainer>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_container, "field 'photoContainer'");
    // castView requires photo_container to be a GridLayout, the type that bindImages relies on for
    // its row and column specs.
    target.photoContainer = finder.castView(view, R.id.photo_container, "field 'photoContainer'");
  }

  @Override public void unbind(T target) {
    target.photoContainer = null;
  }
}
