package com.valrobex.dodo.fragments;

import android.view.View;

final class FavoriteClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  FavoriteClickListener(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (fragment.isLoggedIn)
    {
      fragment.isFavorite = (fragment.isFavorite ^ true);
      PositionDetailFragment.toggleFavorite(fragment);
      return;
    }
    PositionDetailFragment.showLoginDialog(fragment, fragment.getActivity());
  }
}
