package com.valrobex.dodo.activities.user;

import android.support.design.widget.Snackbar;

import com.valrobex.dodo.R;
import com.wdullaer.materialdatetimepicker.date.b_2;

import org.a.a.e_2;

final class UserBasicInfoActivity$24$1 implements b_2.b_3 {
    final UserBasicInfoActivity$24 outer;

    UserBasicInfoActivity$24$1(UserBasicInfoActivity$24 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(int year, int monthOfYear, int dayOfMonth) {
        // the picker's month is zero-based
        org.a.a.b_2 date = new org.a.a.b_2(year, monthOfYear + 1, dayOfMonth);
        long now = e_2.a();
        if (date.a() > now) {
            Snackbar.make(this.outer.activity.getContentView(), R.string.birthday_greater_than_now_hint, 0).show();
            return;
        }
        UserBasicInfoActivity.updateBirthday(this.outer.activity, date.a("yyyy-MM-dd"));
    }
}
