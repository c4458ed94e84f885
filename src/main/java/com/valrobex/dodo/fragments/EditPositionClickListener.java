/*
 * Opens the publish screen, filled with the current position model, so the position can be edited.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.position.PublishPositionActivity;

final class EditPositionClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  EditPositionClickListener(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v)
  {
    Intent intent = new Intent(fragment.getActivity(), PublishPositionActivity.class);
    intent.putExtra("param_position_detail_model", fragment.model);
    // Started through the hosting activity rather than the fragment, so the result for request
    // code 101 reaches the activity's onActivityResult, not the fragment's.
    fragment.getActivity().startActivityForResult(intent, 101);
  }
}
