/*
 * Switches TopicFragment to its moments tab. For a logged-in user it shows the moments child
 * fragment, hides the square one, swaps both tab images and reveals the reminder and new-moment
 * buttons, which showSquareTab hides again; otherwise it only shows the login-required prompt.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.MainActivity;

final class MomentsTabClickListener implements View.OnClickListener {
    final TopicFragment fragment;

    MomentsTabClickListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (MainActivity.loggedIn) {
            this.fragment.getChildFragmentManager().beginTransaction().show(this.fragment.momentFragment).hide(this.fragment.squareFragment).commit();
            this.fragment.momentsButton.setImageResource(R.drawable.zhiquan_active);
            this.fragment.squareButton.setImageResource(R.drawable.square_not_active);
            this.fragment.momentRemindButton.setVisibility(View.VISIBLE);
            this.fragment.newMomentButton.setVisibility(View.VISIBLE);
        } else {
            MainActivity.showLoginRequired(this.fragment.getActivity());
        }
    }
}
