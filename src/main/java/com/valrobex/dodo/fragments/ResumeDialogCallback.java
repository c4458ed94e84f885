/*
 * Handles the resume reminder dialog: the positive button opens the user's resume screen from the
 * fragment. Only onPositive is overridden, so the other buttons keep MaterialDialog's default
 * handling.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.activities.user.UserCenterResumeActivity;

final class ResumeDialogCallback
  extends MaterialDialog.ButtonCallback
{
  final PositionDetailFragment fragment;
  
  ResumeDialogCallback(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onPositive(MaterialDialog dialog)
  {
    super.onPositive(dialog);
    Intent intent = new Intent(fragment.getActivity(), UserCenterResumeActivity.class);
    fragment.startActivity(intent);
  }
}
