/*
 * Handles the buttons of the login prompt shown to guests. The positive button opens the phone
 * registration screen, and the neutral button does only the default handling.
 */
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
  
  LoginDialogCallback(PositionDetailFragment fragment, Context context)
  {
    this.fragment = fragment;
    this.context = context;
  }
  
  @Override
  public final void onPositive(MaterialDialog dialog)
  {
    super.onPositive(dialog);
    // The intent is built and started from the stored context rather than the fragment field, so
    // it does not call fragment.getActivity() when the button is pressed.
    Intent intent = new Intent(context, RegisterPhoneActivity.class);
    intent.setFlags(1);
    context.startActivity(intent);
  }
  
  @Override
  public final void onNeutral(MaterialDialog dialog)
  {
    super.onNeutral(dialog);
  }
}
