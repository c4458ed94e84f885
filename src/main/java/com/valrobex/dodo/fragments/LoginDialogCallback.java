package com.valrobex.dodo.fragments;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.activities.RegisterPhoneActivity;

final class LoginDialogCallback
  extends MaterialDialog.ButtonCallback
{
  final PositionDetailFragment fragment;
  final Context context;
  
  LoginDialogCallback(PositionDetailFragment paramPositionDetailFragment, Context paramContext)
  {
    fragment = paramPositionDetailFragment;
    context = paramContext;
  }
  
  @Override
  public final void onPositive(MaterialDialog paramMaterialDialog)
  {
    super.onPositive(paramMaterialDialog);
    Intent localIntent = new Intent(context, RegisterPhoneActivity.class);
    localIntent.setFlags(1);
    context.startActivity(localIntent);
  }
  
  @Override
  public final void onNeutral(MaterialDialog paramMaterialDialog)
  {
    super.onNeutral(paramMaterialDialog);
  }
}
