package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.f;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$4$1 extends f.b_2 {
    final UserBasicInfoActivity$4 outer;

    UserBasicInfoActivity$4$1(UserBasicInfoActivity$4 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(f dialog) {
        super.a(dialog);
        if (dialog.f() != null) {
            String str = dialog.f().getText().toString().trim();
            if ((!StringUtils.isEmpty(str)) && (!str.equals(this.outer.activity.race.getEndText()))) {
                UserBasicInfoActivity.updateRace(this.outer.activity, str);
            }
        }
    }
}
