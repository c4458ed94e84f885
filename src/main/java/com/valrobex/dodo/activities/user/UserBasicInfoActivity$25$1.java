package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

final class UserBasicInfoActivity$25$1 extends f.b_2 {
    final UserBasicInfoActivity$25 outer;

    UserBasicInfoActivity$25$1(UserBasicInfoActivity$25 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(f dialog) {
        super.a(dialog);
        CityModel city = this.outer.activity.provinceCityPicker.getCurrentCityInfo();
        UserBasicInfoActivity.updateLocation(this.outer.activity, city);
    }
}
