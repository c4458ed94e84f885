package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;

final class UserBasicInfoActivity$4$2 implements f.d_2 {
    final UserBasicInfoActivity$4 outer;

    UserBasicInfoActivity$4$2(UserBasicInfoActivity$4 outer) {
        this.outer = outer;
    }
}
