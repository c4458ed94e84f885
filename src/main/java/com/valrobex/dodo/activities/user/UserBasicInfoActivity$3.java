package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$3 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$3(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new f.a_2(this.activity).a(R.string.input_body_height).i(2).e().a(this.activity.getString(R.string.input_body_height), this.activity.bodyHeight.getEndText(), new UserBasicInfoActivity$3$2(this)).a(new UserBasicInfoActivity$3$1(this)).g();
    }
}
