package com.valrobex.dodo.fragments;

import android.view.View;

final class OutdatedClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  OutdatedClickListener(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    PositionDetailFragment.setOutdated(fragment);
  }
}
