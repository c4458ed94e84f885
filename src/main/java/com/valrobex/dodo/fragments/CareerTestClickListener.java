/*
 * Click handler for the discovery screen's career test tile. It opens the career test list
 * activity, using the hosting fragment's activity as the intent's context.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.career_test.CareerTestListActivity;

final class CareerTestClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    CareerTestClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CareerTestListActivity.class);
        fragment.startActivity(intent);
    }
}
