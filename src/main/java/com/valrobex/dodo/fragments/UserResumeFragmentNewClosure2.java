/*
 * Click handler that opens IntroductionDetailActivity in Alter mode, passing the fragment's resume
 * introduction read at click time. It waits for a result under request code 12345, the same code
 * UserResumeFragmentNewClosure3 uses for Add mode.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.user.IntroductionDetailActivity;
import com.valrobex.dodo.activities.user.UserResumeActivity;

final class UserResumeFragmentNewClosure2 implements View.OnClickListener {
    final UserResumeFragmentNew fragment;

    UserResumeFragmentNewClosure2(UserResumeFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), IntroductionDetailActivity.class);
        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
        // Reading fragment.resume here needs resume to be non-null when the click happens.
        intent.putExtra("introduction", fragment.resume.introduction);
        fragment.startActivityForResult(intent, 12345);
    }
}
