package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.model.enumtype.GenderType;

final class UserBasicInfoActivity$23 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$23(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new f.a_2(this.activity).a(GenderType.getLabels(this.activity)).a(new UserBasicInfoActivity$23$1(this)).g();
    }
}
