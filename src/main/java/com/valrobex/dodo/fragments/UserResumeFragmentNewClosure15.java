/*
 * Click handler that opens ObjectiveDetailActivity with the fragment's resume objective, read at
 * click time, and waits for a result under request code 12345. The same code is used by the other
 * resume click handlers shown.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.user.ObjectiveDetailActivity;

final class UserResumeFragmentNewClosure15 implements View.OnClickListener {
    final UserResumeFragmentNew fragment;

    UserResumeFragmentNewClosure15(UserResumeFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ObjectiveDetailActivity.class);
        intent.putExtra("objective", fragment.resume.objective);
        // The result comes back to the fragment's onActivityResult, not the activity's, because
        // the fragment starts the activity.
        fragment.startActivityForResult(intent, 12345);
    }
}
