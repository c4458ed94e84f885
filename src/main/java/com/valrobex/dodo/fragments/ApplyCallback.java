/*
 * Receives the server's list of incomplete profile items for the apply flow. If the fragment is
 * still shown, it opens the apply dialog with a flag for an unfinished resume and the position's
 * question texts. A server failure only shows a short error toast.
 */
package com.valrobex.dodo.fragments;

import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.PositionDetailModel;
import com.valrobex.dodo.model.enumtype.PositionQuestionModel;

import java.util.ArrayList;

final class ApplyCallback
  implements Callback
{
  final ApplyClickListener listener;
  
  ApplyCallback(ApplyClickListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void onFailure(int resultCode, String msg)
  {
    Toast.makeText(listener.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public final void onSuccess(Object result)
  {
    // A null result counts the same as an empty list, so needEditResume is false.
    ArrayList incompleteItems = (ArrayList)result;
    // true when the profile still has items left to fill in
    boolean needEditResume = (incompleteItems != null) && (incompleteItems.size() != 0);
    // A reply that arrives after the fragment is no longer visible is dropped, and no dialog is
    // shown.
    if (listener.fragment.isVisible())
    {
      PositionDetailFragment fragment = listener.fragment;
      PositionDetailModel model = listener.fragment.model;
      // Keeps only the text of each PositionQuestionModel, in the model's order; a position with
      // no questions yields an empty list.
      ArrayList questions = new ArrayList(model.questions.size());
      for (PositionQuestionModel question : model.questions) {
        questions.add(question.question);
      }
      PositionDetailFragment.showApplyDialog(fragment, needEditResume, questions);
    }
  }
}
