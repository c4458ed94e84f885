/*
 * Retry listener for a school chosen from search. It resends the school together with the user's
 * education_id, and passes itself as the next retry because its value never changes.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import java.util.HashMap;

final class UserBasicInfoActivity$13 implements View.OnClickListener {
    final UserBasicInfoActivity activity;
    final String value;

    UserBasicInfoActivity$13(UserBasicInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("education_id", activity.userInfo.educationId);
        parameters.put("school", value);
        activity.updateUserField(parameters, activity.school, value, this);
    }
}
