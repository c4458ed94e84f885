/*
 * Starts a private chat with one user when the contact view is tapped. The user id and display
 * name come from the UserLabelModel fixed at construction, so each listener instance is bound to a
 * single person.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import com.valrobex.dodo.model.UserLabelModel;
import com.valrobex.dodo.util.ConversationHelper;

import io.rong.imlib.model.Conversation;

final class ContactClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  final UserLabelModel model;
  
  ContactClickListener(PositionDetailFragment fragment, UserLabelModel model)
  {
    this.fragment = fragment;
    this.model = model;
  }
  
  @Override
  public final void onClick(View v)
  {
    ConversationHelper.startConversation(fragment.getContext(), Conversation.ConversationType.PRIVATE, model.userId, model.userName);
  }
}
