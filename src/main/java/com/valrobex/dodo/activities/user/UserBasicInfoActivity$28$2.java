/*
 * Supplies the callback that the builder's input call takes; it does nothing, because the company
 * text is read when the positive button is pressed.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;

final class UserBasicInfoActivity$28$2 implements MaterialDialog.InputCallback {
    final UserBasicInfoActivity$28 outer;

    UserBasicInfoActivity$28$2(UserBasicInfoActivity$28 outer) {
        this.outer = outer;
    }

    @Override
    public final void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
