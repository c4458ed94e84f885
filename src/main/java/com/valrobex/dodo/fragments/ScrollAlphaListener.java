/*
 * Fades in the action bar background image as the detail page scrolls. Opacity grows linearly with
 * scrollY up to 500 pixels, then stays full.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import com.valrobex.dodo.views.widgets.ObservableScrollView;

final class ScrollAlphaListener
  implements ObservableScrollView.OnScrollChangeListener
{
  final PositionDetailFragment fragment;
  
  ScrollAlphaListener(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onScrollChange(int scrollY)
  {
    // fade the action bar background in over the first 500 pixels of scrolling
    float alpha = scrollY <= 500 ? scrollY / 500.0F : 1.0F;
    // For example, scrollY 250 gives alpha 0.5, scrollY 800 gives 1.0, and scrollY 0 gives 0, a
    // see-through view that is still VISIBLE.
    fragment.actionBarBackground.setAlpha(alpha);
    // Only a negative scrollY hides the view; such a value would also have produced a negative
    // alpha above.
    if (scrollY >= 0)
    {
      fragment.actionBarBackground.setVisibility(View.VISIBLE);
      return;
    }
    fragment.actionBarBackground.setVisibility(View.GONE);
  }
}
