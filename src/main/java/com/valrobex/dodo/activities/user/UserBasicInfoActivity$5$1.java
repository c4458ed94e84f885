package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;

final class UserBasicInfoActivity$5$1 implements f.e {
    final UserBasicInfoActivity$5 outer;

    UserBasicInfoActivity$5$1(UserBasicInfoActivity$5 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(int index, CharSequence text) {
        UserBasicInfoActivity.updatePoliticalAffiliation(this.outer.activity, text.toString());
    }
}
