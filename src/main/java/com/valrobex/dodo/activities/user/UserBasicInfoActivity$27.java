/*
 * Starts the major chooser screen on tap and expects its result back in the activity.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.ChooseMajorActivity;

final class UserBasicInfoActivity$27 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$27(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ChooseMajorActivity.class);
        // Shares request code 12345 with the school chooser; the result returns to the activity's
        // onActivityResult.
        this.activity.startActivityForResult(intent, 12345);
    }
}
