/*
 * Click handler that opens EducationDetailActivity in Add mode and waits for a result under
 * request code 12345. Unlike the other resume handlers shown, it sends no existing resume data,
 * only the edit type.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.user.EducationDetailActivity;
import com.valrobex.dodo.activities.user.UserResumeActivity;

final class UserResumeFragmentNewClosure6 implements View.OnClickListener {
    final UserResumeFragmentNew fragment;

    UserResumeFragmentNewClosure6(UserResumeFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), EducationDetailActivity.class);
        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
        fragment.startActivityForResult(intent, 12345);
    }
}
