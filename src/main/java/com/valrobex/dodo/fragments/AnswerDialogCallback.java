/*
 * Handles the buttons of the apply dialog on the position detail screen. The positive button
 * either opens the screen for answering the position's questions or submits the application at
 * once. The neutral button opens the resume screen instead.
 */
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
  
  AnswerDialogCallback(PositionDetailFragment fragment, ArrayList questions)
  {
    this.fragment = fragment;
    this.questions = questions;
  }
  
  @Override
  public final void onPositive(MaterialDialog dialog)
  {
    super.onPositive(dialog);
    // An empty question list skips the question screen, so submitApplication runs at once.
    if (questions.size() != 0)
    {
      Intent intent = new Intent(fragment.getActivity(), AnswerQuestionActivity.class);
      intent.putExtra(AnswerQuestionActivity.QUESTION_LIST, questions);
      // The answers come back to the fragment's onActivityResult under request code 102.
      fragment.startActivityForResult(intent, 102);
      return;
    }
    fragment.submitApplication();
  }
  
  @Override
  public final void onNeutral(MaterialDialog dialog)
  {
    super.onNeutral(dialog);
    // The neutral path submits nothing; it only takes the user to edit the resume.
    Intent intent = new Intent(fragment.getActivity(), UserCenterResumeActivity.class);
    fragment.startActivity(intent);
  }
}
