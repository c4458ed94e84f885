/*
 * Opens the universal search screen from the fragment's activity when the bound view is clicked;
 * no state is kept, so every click starts a new activity.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.UniversalSearchActivity;

final class RecommendPositionFragment$14 implements View.OnClickListener {
    final RecommendPositionFragment fragment;

    RecommendPositionFragment$14(RecommendPositionFragment recommendPositionFragment) {
        fragment = recommendPositionFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), UniversalSearchActivity.class));
    }
}
