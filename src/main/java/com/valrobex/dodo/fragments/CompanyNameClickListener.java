package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.company.CompanyDetailActivity;

final class CompanyNameClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  CompanyNameClickListener(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(fragment.getActivity(), CompanyDetailActivity.class);
    localIntent.putExtra("companyId", fragment.model.companyId);
    fragment.startActivity(localIntent);
  }
}
