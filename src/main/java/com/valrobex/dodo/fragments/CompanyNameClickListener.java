/*
 * Opens the company detail screen when the company name is tapped. It passes
 * fragment.model.companyId as read at tap time, exactly as the logo listener does.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.company.CompanyDetailActivity;

final class CompanyNameClickListener
  implements View.OnClickListener
{
  final PositionDetailFragment fragment;
  
  CompanyNameClickListener(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v)
  {
    Intent intent = new Intent(fragment.getActivity(), CompanyDetailActivity.class);
    // The extra key must match what CompanyLogoClickListener sends, or the two entry points would
    // diverge.
    intent.putExtra("companyId", fragment.model.companyId);
    fragment.startActivity(intent);
  }
}
