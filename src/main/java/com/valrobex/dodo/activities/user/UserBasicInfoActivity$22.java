package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$22 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$22(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new f.a_2(this.activity).a(R.string.input_username).i(1).a(this.activity.getString(R.string.input_username), this.activity.username.getEndText(), new UserBasicInfoActivity$22$2(this)).a(new UserBasicInfoActivity$22$1(this)).g();
    }
}
