package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$6 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$6(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new f.a_2(this.activity).a(R.string.input_language).i(1).a(this.activity.getString(R.string.input_language), this.activity.language.getEndText(), new UserBasicInfoActivity$6$2(this)).a(new UserBasicInfoActivity$6$1(this)).g();
    }
}
