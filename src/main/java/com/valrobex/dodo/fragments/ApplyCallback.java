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
  
  ApplyCallback(ApplyClickListener paramApplyClickListener)
  {
    listener = paramApplyClickListener;
  }
  
  @Override
  public final void onFailure(int paramInt, String paramString)
  {
    Toast.makeText(listener.fragment.getActivity(), R.string.server_error, 0).show();
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    ArrayList localArrayList = (ArrayList)paramObject;
    // true when the profile still has items left to fill in
    boolean bool = (localArrayList != null) && (localArrayList.size() != 0);
    if (listener.fragment.isVisible())
    {
      PositionDetailFragment localPositionDetailFragment = listener.fragment;
      PositionDetailModel localPositionDetailModel = listener.fragment.model;
      ArrayList localQuestions = new ArrayList(localPositionDetailModel.questions.size());
      for (PositionQuestionModel localPositionQuestionModel : localPositionDetailModel.questions) {
        localQuestions.add(localPositionQuestionModel.question);
      }
      PositionDetailFragment.showApplyDialog(localPositionDetailFragment, bool, localQuestions);
    }
  }
}
