/*
 * Click handler that starts ChoosePOIActivity for a result under request code 1156, passing the
 * activity's current location as key_poi when one is set.
 */
package com.valrobex.dodo.topic;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.ChoosePOIActivity;

final class PublishRecruitActivity$6 implements android.view.View.OnClickListener {
    final PublishRecruitActivity activity;

    PublishRecruitActivity$6(PublishRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, ChoosePOIActivity.class);
        // On the first pick, location is still null, so the chooser is started with no key_poi
        // extra.
        if (activity.location != null) {
            intent.putExtra("key_poi", activity.location);
        }
        activity.startActivityForResult(intent, 1156);
    }
}
