package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.R;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.ProvinceCityHorizontalLinearLayout;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;

final class UserBasicInfoActivity$25 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$25(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        f dialog = new f.a_2(this.activity).a(R.string.position_location_prompt).a(R.layout.province_city_wheel_view, false).d(R.string.finish).g(R.string.cancel).a(new UserBasicInfoActivity$25$1(this)).g();
        this.activity.provinceCityPicker = ((ProvinceCityHorizontalLinearLayout) dialog.findViewById(R.id.province_city));
        this.activity.provinceCityPicker.setProvinceCityDataHelper(new CityManager());
    }
}
