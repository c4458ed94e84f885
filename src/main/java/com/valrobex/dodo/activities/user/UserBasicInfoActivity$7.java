/*
 * Opens the source-place dialog: a province-and-city wheel with finish and cancel buttons, whose
 * picker is stored on the activity for the finish callback to read.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.ProvinceCityHorizontalLinearLayout;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;

final class UserBasicInfoActivity$7 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$7(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MaterialDialog dialog = new MaterialDialog.Builder(this.activity).title(R.string.select_source_place).customView(R.layout.province_city_wheel_view, false).positiveText(R.string.finish).negativeText(R.string.cancel).callback(new UserBasicInfoActivity$7$1(this)).show();
        // Stored in a separate field from the hometown picker, so neither dialog overwrites the
        // other's reference. The lookup must follow show, once the custom view exists.
        this.activity.secondaryProvinceCityPicker = ((ProvinceCityHorizontalLinearLayout) dialog.findViewById(R.id.province_city));
        // A fresh CityManager serves as the wheel's data source on each opening.
        this.activity.secondaryProvinceCityPicker.setProvinceCityDataHelper(new CityManager());
    }
}
