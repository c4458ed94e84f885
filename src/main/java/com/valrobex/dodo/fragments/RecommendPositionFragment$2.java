/*
 * The counterpart of the full-time handler: on click it sets position type "3", resets the
 * fragment, and marks the practice icon active and the full-time icon inactive.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import com.valrobex.dodo.R;

final class RecommendPositionFragment$2 implements View.OnClickListener {
    final RecommendPositionFragment fragment;

    RecommendPositionFragment$2(RecommendPositionFragment recommendPositionFragment) {
        fragment = recommendPositionFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.positionType = "3";
        fragment.reset();
        fragment.fullTime.setImageResource(R.drawable.full_time_not_active);
        fragment.practice.setImageResource(R.drawable.shixi_active);
    }
}
