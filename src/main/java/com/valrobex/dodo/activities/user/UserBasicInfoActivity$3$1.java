package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$3$1 extends f.b_2 {
    final UserBasicInfoActivity$3 outer;

    UserBasicInfoActivity$3$1(UserBasicInfoActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(f dialog) {
        super.a(dialog);
        if (dialog.f() != null) {
            String str = dialog.f().getText().toString().trim();
            if ((!StringUtils.isEmpty(str)) && (!str.equals(this.outer.activity.bodyHeight.getEndText()))) {
                UserBasicInfoActivity.updateBodyHeight(this.outer.activity, str);
            }
        }
    }
}
