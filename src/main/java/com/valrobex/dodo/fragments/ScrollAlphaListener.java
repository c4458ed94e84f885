package com.valrobex.dodo.fragments;

import com.valrobex.dodo.views.widgets.ObservableScrollView;

final class ScrollAlphaListener
  implements ObservableScrollView.OnScrollChangeListener
{
  final PositionDetailFragment fragment;
  
  ScrollAlphaListener(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onScrollChange(int paramInt)
  {
    // fade the action bar background in over the first 500 pixels of scrolling
    float f = paramInt <= 500 ? paramInt / 500.0F : 1.0F;
    fragment.actionBarBackground.setAlpha(f);
    if (paramInt >= 0)
    {
      fragment.actionBarBackground.setVisibility(0);
      return;
    }
    fragment.actionBarBackground.setVisibility(8);
  }
}
