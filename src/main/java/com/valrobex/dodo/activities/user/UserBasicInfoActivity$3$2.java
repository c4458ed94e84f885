/*
 * Input callback for the body height dialog. Although the dialog asks for a call on every text
 * change, it does nothing; the value is read on confirm.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;

final class UserBasicInfoActivity$3$2 implements MaterialDialog.InputCallback {
    final UserBasicInfoActivity$3 outer;

    UserBasicInfoActivity$3$2(UserBasicInfoActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public final void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
