/*
 * Handles the favorite button. For a logged-in user it flips isFavorite before calling
 * toggleFavorite; a guest gets the login prompt and the flag is untouched.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

final class FavoriteClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  FavoriteClickListener(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v)
  {
    if (fragment.isLoggedIn)
    {
      // XOR with true negates the flag: false becomes true and true becomes false.
      fragment.isFavorite = (fragment.isFavorite ^ true);
      PositionDetailFragment.toggleFavorite(fragment);
      return;
    }
    PositionDetailFragment.showLoginDialog(fragment, fragment.getActivity());
  }
}
