package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;

final class UserBasicInfoActivity$22$2 implements f.d_2 {
    final UserBasicInfoActivity$22 outer;

    UserBasicInfoActivity$22$2(UserBasicInfoActivity$22 outer) {
        this.outer = outer;
    }
}
