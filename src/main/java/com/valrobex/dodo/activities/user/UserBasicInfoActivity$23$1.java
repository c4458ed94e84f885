package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.model.enumtype.GenderType;

final class UserBasicInfoActivity$23$1 implements f.e {
    final UserBasicInfoActivity$23 outer;

    UserBasicInfoActivity$23$1(UserBasicInfoActivity$23 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(int index, CharSequence text) {
        UserBasicInfoActivity.updateGender(this.outer.activity, GenderType.fromOrdinal(index), text.toString());
    }
}
