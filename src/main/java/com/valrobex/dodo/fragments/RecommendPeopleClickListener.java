package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.position.PositionRecommendPeopleActivity;

final class RecommendPeopleClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  RecommendPeopleClickListener(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(fragment.getActivity(), PositionRecommendPeopleActivity.class);
    localIntent.putExtra("param_company_id", fragment.model.companyId);
    localIntent.putExtra("param_company_name", fragment.model.companyName);
    fragment.startActivity(localIntent);
  }
}
