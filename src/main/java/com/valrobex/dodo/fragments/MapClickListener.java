package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.MapActivity;

final class MapClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  MapClickListener(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(fragment.getActivity(), MapActivity.class);
    localIntent.putExtra("ParamLocationLat", fragment.model.latitude);
    localIntent.putExtra("ParamLocationLng", fragment.model.longitude);
    localIntent.putExtra("ParamDisplayType", 1);
    fragment.startActivity(localIntent);
  }
}
