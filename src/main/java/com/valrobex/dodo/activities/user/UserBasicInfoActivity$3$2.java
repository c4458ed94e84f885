package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;

final class UserBasicInfoActivity$3$2 implements f.d_2 {
    final UserBasicInfoActivity$3 outer;

    UserBasicInfoActivity$3$2(UserBasicInfoActivity$3 outer) {
        this.outer = outer;
    }
}
