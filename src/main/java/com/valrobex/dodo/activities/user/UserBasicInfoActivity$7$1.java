/*
 * On the source-place dialog's finish button, reads the selected city's name from the secondary
 * picker and applies it.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;

final class UserBasicInfoActivity$7$1 extends MaterialDialog.ButtonCallback {
    final UserBasicInfoActivity$7 outer;

    UserBasicInfoActivity$7$1(UserBasicInfoActivity$7 outer) {
        this.outer = outer;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // Only the name is taken here, unlike the hometown flow, which passes the full city model.
        String cityName = this.outer.activity.secondaryProvinceCityPicker.getCurrentCityName();
        this.outer.activity.updateSourcePlace(cityName);
    }
}
