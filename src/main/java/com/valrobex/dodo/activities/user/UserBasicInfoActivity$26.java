/*
 * Starts the school chooser screen on tap and expects its result back in the activity.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.ChooseSchoolActivity;

final class UserBasicInfoActivity$26 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$26(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ChooseSchoolActivity.class);
        // The result arrives in the activity's onActivityResult under request code 12345, the same
        // code the major chooser uses.
        this.activity.startActivityForResult(intent, 12345);
    }
}
