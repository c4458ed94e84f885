/*
 * Binds the invitation code text and the invite button by resource id, and nulls both on unbind.
 * Both views are required: bind throws with the quoted field name if either id is missing or has
 * another view type.
 */
package com.valrobex.dodo.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.rey.material.widget.Button;

public class MyInvitationCodeFragment$$ViewBinder<T extends MyInvitationCodeFragment>
     implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
     View view;
   view = finder.findRequiredView(source, R.id.invitation_code, "field 'invitationCodeTextView'");
     target.invitationCodeTextView = finder.castView(view, R.id.invitation_code, "field 'invitationCodeTextView'");
   view = finder.findRequiredView(source, R.id.invite_friends, "field 'inviteFriends'");
     target.inviteFriends = finder.castView(view, R.id.invite_friends, "field 'inviteFriends'");
   }

   @Override public void unbind(T target) {
     target.invitationCodeTextView = null;
     target.inviteFriends = null;
   }
 }
