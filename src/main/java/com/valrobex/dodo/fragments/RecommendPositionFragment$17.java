/*
 * On click, sets position type "1", resets the fragment, and shows the full-time icon as active
 * and the practice icon as inactive.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import com.valrobex.dodo.R;

final class RecommendPositionFragment$17 implements View.OnClickListener {
    final RecommendPositionFragment fragment;

    RecommendPositionFragment$17(RecommendPositionFragment recommendPositionFragment) {
        fragment = recommendPositionFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.positionType = "1";
        fragment.reset();
        // Both icons are set together so only one of the pair shows as active.
        fragment.fullTime.setImageResource(R.drawable.full_time_active);
        fragment.practice.setImageResource(R.drawable.shixi_not_active);
    }
}
