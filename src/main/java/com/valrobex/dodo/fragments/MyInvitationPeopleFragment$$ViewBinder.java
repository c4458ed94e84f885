/*
 * Binds the three views of MyInvitationPeopleFragment by resource id. bind looks up each required
 * view in source, casts it to the type of the target field and assigns it. unbind sets the same
 * three fields back to null.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class MyInvitationPeopleFragment$$ViewBinder<T extends MyInvitationPeopleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_invitation_code, "field 'inputInvitationCode'");
    target.inputInvitationCode = finder.castView(view, R.id.input_invitation_code, "field 'inputInvitationCode'");
    view = finder.findRequiredView(source, R.id.apply, "field 'apply'");
    target.apply = finder.castView(view, R.id.apply, "field 'apply'");
    view = finder.findRequiredView(source, R.id.invited_hint, "field 'invitedHint'");
    target.invitedHint = finder.castView(view, R.id.invited_hint, "field 'invitedHint'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no references to its views once they
   * are unbound.
   */
  @Override public void unbind(T target) {
    target.inputInvitationCode = null;
    target.apply = null;
    target.invitedHint = null;
  }
}
