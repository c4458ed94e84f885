/*
 * Callback for the profile request made in onCreate. On success it stores the response and fills
 * the rows from it; on failure it shows the error text in a short toast.
 */
package com.valrobex.dodo.activities.user;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.UserBasicInfo;
import android.widget.Toast;

final class UserBasicInfoActivity$18 implements Callback<UserBasicInfo> {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$18(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UserBasicInfo response) {
        // This must be stored before showUserInfo runs, because showUserInfo reads every value
        // from activity.userInfo.
        activity.userInfo = response;
        activity.showUserInfo();
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
