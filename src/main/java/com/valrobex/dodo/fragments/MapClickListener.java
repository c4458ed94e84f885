/*
 * Opens the map screen at the position's coordinates, read from fragment.model when tapped. It
 * also passes a fixed display type value of 1.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.MapActivity;

final class MapClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  MapClickListener(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v)
  {
    Intent intent = new Intent(fragment.getActivity(), MapActivity.class);
    // Latitude and longitude go under MapActivity's own public parameter keys, so the sender and
    // the receiver share the names.
    intent.putExtra(MapActivity.ParamLocationLat, fragment.model.latitude);
    intent.putExtra(MapActivity.ParamLocationLng, fragment.model.longitude);
    intent.putExtra(MapActivity.ParamDisplayType, 1);
    fragment.startActivity(intent);
  }
}
