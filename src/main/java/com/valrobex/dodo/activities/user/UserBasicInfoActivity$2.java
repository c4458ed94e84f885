package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$2 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$2(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new f.a_2(this.activity).a(R.string.input_position).i(1).a(this.activity.getString(R.string.input_position), this.activity.position.getEndText(), new UserBasicInfoActivity$2$2(this)).a(new UserBasicInfoActivity$2$1(this)).g();
    }
}
