package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$28$1 extends f.b_2 {
    final UserBasicInfoActivity$28 outer;

    UserBasicInfoActivity$28$1(UserBasicInfoActivity$28 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(f dialog) {
        super.a(dialog);
        if (dialog.f() != null) {
            String str = dialog.f().getText().toString().trim();
            if ((!StringUtils.isEmpty(str)) && (!str.equals(this.outer.activity.company.getEndText()))) {
                UserBasicInfoActivity.updateCompany(this.outer.activity, str);
            }
        }
    }
}
