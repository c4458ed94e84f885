/*
 * On click, opens the objective detail screen for a logged-in user, and otherwise sends the user
 * to phone registration with the intent's flags set to 1.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.RegisterPhoneActivity;
import com.valrobex.dodo.activities.user.ObjectiveDetailActivity;

final class RecommendPositionFragment$13 implements View.OnClickListener {
    final RecommendPositionFragment fragment;

    RecommendPositionFragment$13(RecommendPositionFragment recommendPositionFragment) {
        fragment = recommendPositionFragment;
    }

    @Override
    public final void onClick(View view) {
        // The return keeps a logged-in user from also being sent to registration.
        if (MainActivity.loggedIn) {
            fragment.startActivity(new Intent(fragment.getActivity(), ObjectiveDetailActivity.class));
            return;
        }
        Intent it = new Intent(fragment.getActivity(), RegisterPhoneActivity.class);
        it.setFlags(1);
        fragment.startActivity(it);
    }
}
