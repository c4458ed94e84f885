/*
 * Passes taps on the outdated button on to PositionDetailFragment.setOutdated and keeps no state
 * of its own.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

final class OutdatedClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  OutdatedClickListener(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v)
  {
    PositionDetailFragment.setOutdated(fragment);
  }
}
