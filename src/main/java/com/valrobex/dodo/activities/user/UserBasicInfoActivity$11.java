/*
 * Retry listener for the hometown row. It resends the chosen city as "city_id" and hands
 * updateUserField a new listener with the same model for any later retry.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.HashMap;

final class UserBasicInfoActivity$11 implements View.OnClickListener {
    final UserBasicInfoActivity activity;
    final CityModel model;

    UserBasicInfoActivity$11(UserBasicInfoActivity activity, CityModel cityModel) {
        this.activity = activity;
        model = cityModel;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> parameters = new HashMap();
        parameters.put("city_id", model.id);
        // The row shows model.name, while the request carries model.id.
        activity.updateUserField(parameters, activity.hometown, model.name, new UserBasicInfoActivity$11(activity, model));
    }
}
