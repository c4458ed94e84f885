package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;

final class UserBasicInfoActivity$28$2 implements f.d_2 {
    final UserBasicInfoActivity$28 outer;

    UserBasicInfoActivity$28$2(UserBasicInfoActivity$28 outer) {
        this.outer = outer;
    }
}
