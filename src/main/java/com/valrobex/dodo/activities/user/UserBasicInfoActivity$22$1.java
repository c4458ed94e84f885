package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$22$1 extends f.b_2 {
    final UserBasicInfoActivity$22 outer;

    UserBasicInfoActivity$22$1(UserBasicInfoActivity$22 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(f dialog) {
        super.a(dialog);
        if (dialog.f() != null) {
            String str = dialog.f().getText().toString().trim();
            if ((!StringUtils.isEmpty(str)) && (!str.equals(this.outer.activity.username.getEndText()))) {
                UserBasicInfoActivity.updateUsername(this.outer.activity, str);
            }
        }
    }
}
