package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$28 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$28(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new f.a_2(this.activity).a(R.string.input_company).i(1).a(this.activity.getString(R.string.input_company), this.activity.company.getEndText(), new UserBasicInfoActivity$28$2(this)).a(new UserBasicInfoActivity$28$1(this)).g();
    }
}
