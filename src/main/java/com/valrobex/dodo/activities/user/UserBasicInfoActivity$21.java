/*
 * Mirrors upload progress onto the activity's progress dialog by scaling the fraction to a whole
 * percent.
 */
package com.valrobex.dodo.activities.user;

import com.qiniu.android.storage.UpProgressHandler;

final class UserBasicInfoActivity$21 implements UpProgressHandler {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$21(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void progress(String key, double percent) {
        new StringBuilder().append(percent);
        // The cast truncates, so 0.426 shows as 42 and 1.0 shows as 100.
        this.activity.progressDialog.setProgress((int) (100.0D * percent));
    }
}
