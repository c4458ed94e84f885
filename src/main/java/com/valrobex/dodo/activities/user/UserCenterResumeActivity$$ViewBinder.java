/*
 * Wires the three views of the resume screen into UserCenterResumeActivity's fields when that
 * activity calls ButterKnife.bind, and sets them back to null in unbind. findRequiredView throws
 * if an id is missing from the layout. castView throws if the view does not match the field's
 * type.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class UserCenterResumeActivity$$ViewBinder<T extends UserCenterResumeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_content_container, "field 'loadingContentContainer'");
    target.loadingContentContainer = finder.castView(view, R.id.loading_content_container, "field 'loadingContentContainer'");
    view = finder.findRequiredView(source, R.id.resume_preview, "field 'preview'");
    target.preview = finder.castView(view, R.id.resume_preview, "field 'preview'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  @Override
  public void unbind(T target) {
    target.loadingContentContainer = null;
    target.preview = null;
    target.back = null;
  }
}
