/*
 * Click handler for the discovery screen's job fair tile. It starts the recruitment meeting
 * activity from the hosting fragment.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.RecruitmentMeetingActivity;

final class JobFairClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    JobFairClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), RecruitmentMeetingActivity.class));
    }
}
