/*
 * Assigns the avatar ImageView of an inflated layout to a StatusAvatarContainer in bind, and nulls
 * it in unbind so the container stops referencing the view.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusAvatarContainer$$ViewBinder<T extends StatusAvatarContainer>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    // castView checks the found view against the ImageView field type and fails with the quoted
    // description on a mismatch.
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
  }
}
