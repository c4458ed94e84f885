package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;

final class UserBasicInfoActivity$7$1 extends f.b_2 {
    final UserBasicInfoActivity$7 outer;

    UserBasicInfoActivity$7$1(UserBasicInfoActivity$7 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(f dialog) {
        super.a(dialog);
        String cityName = this.outer.activity.secondaryProvinceCityPicker.getCurrentCityName();
        UserBasicInfoActivity.updateSourcePlace(this.outer.activity, cityName);
    }
}
