package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$4 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$4(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new f.a_2(this.activity).a(R.string.input_race).i(1).a(this.activity.getString(R.string.input_race), this.activity.race.getEndText(), new UserBasicInfoActivity$4$2(this)).a(new UserBasicInfoActivity$4$1(this)).g();
    }
}
