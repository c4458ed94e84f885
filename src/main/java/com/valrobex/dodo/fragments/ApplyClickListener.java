/*
 * Handles the apply button. For a logged-in user it starts the server check for incomplete profile
 * items, which ApplyCallback handles; a guest gets the login prompt.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import com.valrobex.dodo.api.UserApi;

final class ApplyClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  ApplyClickListener(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v)
  {
    if (fragment.isLoggedIn)
    {
      UserApi.getIncompleteItems(new ApplyCallback(this));
      return;
    }
    PositionDetailFragment.showLoginDialog(fragment, fragment.getActivity());
  }
}
