/*
 * On the hometown dialog's finish button, reads the city currently selected in the picker that the
 * click listener stored on the activity, and applies it.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

final class UserBasicInfoActivity$25$1 extends MaterialDialog.ButtonCallback {
    final UserBasicInfoActivity$25 outer;

    UserBasicInfoActivity$25$1(UserBasicInfoActivity$25 outer) {
        this.outer = outer;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // This relies on provinceCityPicker having been set when this dialog opened.
        CityModel city = this.outer.activity.provinceCityPicker.getCurrentCityInfo();
        this.outer.activity.updateHometown(city);
    }
}
