package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;

final class UserBasicInfoActivity$6$2 implements f.d_2 {
    final UserBasicInfoActivity$6 outer;

    UserBasicInfoActivity$6$2(UserBasicInfoActivity$6 outer) {
        this.outer = outer;
    }
}
