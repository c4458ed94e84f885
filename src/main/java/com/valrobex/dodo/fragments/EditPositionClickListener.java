package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.position.PublishPositionActivity;

final class EditPositionClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  EditPositionClickListener(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(fragment.getActivity(), PublishPositionActivity.class);
    localIntent.putExtra("param_position_detail_model", fragment.model);
    fragment.getActivity().startActivityForResult(localIntent, 101);
  }
}
