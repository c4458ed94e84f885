/*
 * Retry listener for the birthday row. It resends the same "birthday" value through
 * updateUserField and passes a fresh copy of itself, so a further failure again offers retry.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import java.util.HashMap;

final class UserBasicInfoActivity$10 implements View.OnClickListener {
    final UserBasicInfoActivity activity;
    final String value;

    UserBasicInfoActivity$10(UserBasicInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> parameters = new HashMap();
        parameters.put("birthday", value);
        activity.updateUserField(parameters, activity.dateOfBirth, value, new UserBasicInfoActivity$10(activity, value));
    }
}
