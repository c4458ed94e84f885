package com.valrobex.dodo.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.activities.user.UserCenterResumeActivity;

final class ResumeDialogCallback
  extends MaterialDialog.ButtonCallback
{
  final PositionDetailFragment fragment;
  
  ResumeDialogCallback(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onPositive(MaterialDialog paramMaterialDialog)
  {
    super.onPositive(paramMaterialDialog);
    Intent localIntent = new Intent(fragment.getActivity(), UserCenterResumeActivity.class);
    fragment.startActivity(localIntent);
  }
}
