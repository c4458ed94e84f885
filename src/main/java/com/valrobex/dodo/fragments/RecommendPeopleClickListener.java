/*
 * Opens the list of people recommended for the position's company. The company id and name are
 * read from fragment.model at tap time and passed as the param_company_id and param_company_name
 * extras.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.position.PositionRecommendPeopleActivity;

final class RecommendPeopleClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  RecommendPeopleClickListener(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v)
  {
    Intent intent = new Intent(fragment.getActivity(), PositionRecommendPeopleActivity.class);
    intent.putExtra("param_company_id", fragment.model.companyId);
    intent.putExtra("param_company_name", fragment.model.companyName);
    fragment.startActivity(intent);
  }
}
