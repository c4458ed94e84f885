package com.valrobex.dodo.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.activities.position.AnswerQuestionActivity;
import com.valrobex.dodo.activities.user.UserCenterResumeActivity;

import java.util.ArrayList;

final class AnswerDialogCallback
  extends MaterialDialog.ButtonCallback
{
  final PositionDetailFragment fragment;
  final ArrayList questions;
  
  AnswerDialogCallback(PositionDetailFragment paramPositionDetailFragment, ArrayList paramArrayList)
  {
    fragment = paramPositionDetailFragment;
    questions = paramArrayList;
  }
  
  @Override
  public final void onPositive(MaterialDialog paramMaterialDialog)
  {
    super.onPositive(paramMaterialDialog);
    if (questions.size() != 0)
    {
      Intent localIntent = new Intent(fragment.getActivity(), AnswerQuestionActivity.class);
      localIntent.putExtra(AnswerQuestionActivity.QUESTION_LIST, questions);
      fragment.startActivityForResult(localIntent, 102);
      return;
    }
    fragment.submitApplication();
  }
  
  @Override
  public final void onNeutral(MaterialDialog paramMaterialDialog)
  {
    super.onNeutral(paramMaterialDialog);
    Intent localIntent = new Intent(fragment.getActivity(), UserCenterResumeActivity.class);
    fragment.startActivity(localIntent);
  }
}
