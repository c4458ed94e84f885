/*
 * Retry listener for the position row. It resends the position with the user's work_id, read from
 * userInfo when clicked. It passes a new listener holding the same value, so failures can keep
 * offering retry.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import java.util.HashMap;

final class UserBasicInfoActivity$16 implements View.OnClickListener {
    final UserBasicInfoActivity activity;
    final String value;

    UserBasicInfoActivity$16(UserBasicInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> parameters = new HashMap();
        parameters.put("work_id", activity.userInfo.workId);
        parameters.put("position", value);
        activity.updateUserField(parameters, activity.position, value, new UserBasicInfoActivity$16(activity, value));
    }
}
