/*
 * Connects the eight views of the settings screen to SettingFragment's fields and routes clicks on
 * the check-update and logout views to its checkUpdate and logout methods. Each view is found by
 * id, which fails if the id is absent, and is then cast to the field's type. unbind nulls the
 * eight fields but leaves the two click listeners on their views.
 */
package com.valrobex.dodo.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrobex.dodo.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_message, "field 'newMessage'");
    target.newMessage = finder.castView(view, R.id.new_message, "field 'newMessage'");
    view = finder.findRequiredView(source, R.id.privacy, "field 'privacy'");
    target.privacy = finder.castView(view, R.id.privacy, "field 'privacy'");
    view = finder.findRequiredView(source, R.id.change_password, "field 'changePassword'");
    target.changePassword = finder.castView(view, R.id.change_password, "field 'changePassword'");
    view = finder.findRequiredView(source, R.id.help_and_feedback, "field 'helpAndFeedback'");
    target.helpAndFeedback = finder.castView(view, R.id.help_and_feedback, "field 'helpAndFeedback'");
    // The description names both the field and the method because this one view is bound to both.
    view = finder.findRequiredView(source, R.id.check_update, "field 'checkUpdate' and method 'checkUpdate'");
    target.checkUpdate = finder.castView(view, R.id.check_update, "field 'checkUpdate'");
    // The listener is a DebouncingOnClickListener, which suppresses rapid repeated clicks. target
    // is final so this anonymous class can call it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.version_name, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.laws_about, "field 'lawsAbout'");
    target.lawsAbout = finder.castView(view, R.id.laws_about, "field 'lawsAbout'");
    // logout is bound the same way as check_update, as both a field and a click target.
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'logout'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the listeners set in bind still point at target.
    target.newMessage = null;
    target.privacy = null;
    target.changePassword = null;
    target.helpAndFeedback = null;
    target.checkUpdate = null;
    target.versionName = null;
    target.lawsAbout = null;
    target.logout = null;
  }
}
