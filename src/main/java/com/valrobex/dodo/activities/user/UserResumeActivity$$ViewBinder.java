/*
 * Binds the chat, reject and bottom-bar views of UserResumeActivity. bind finds each by id, fails
 * when a required view is missing, casts it and stores it in the activity's field. unbind sets the
 * same three fields back to null.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.rey.material.widget.Button;

public class UserResumeActivity$$ViewBinder<T extends UserResumeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.chatNowButton = finder.castView((View) finder.findRequiredView(source, R.id.chat_now, "field 'chatNowButton'"), R.id.chat_now, "field 'chatNowButton'");
    target.rejectButton = finder.castView((View) finder.findRequiredView(source, R.id.reject, "field 'rejectButton'"), R.id.reject, "field 'rejectButton'");
    target.buttonsLayout = finder.castView((View) finder.findRequiredView(source, R.id.bottomLinearLayout, "field 'buttonsLayout'"), R.id.bottomLinearLayout, "field 'buttonsLayout'");
  }

  @Override
  public void unbind(T target) {
    target.chatNowButton = null;
    target.rejectButton = null;
    // After unbind the activity no longer holds these view references.
    target.buttonsLayout = null;
  }
}
