/*
 * When the positive button is pressed, trims the username typed into the dialog and applies it.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$22$1 extends MaterialDialog.ButtonCallback {
    final UserBasicInfoActivity$22 outer;

    UserBasicInfoActivity$22$1(UserBasicInfoActivity$22 outer) {
        this.outer = outer;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (dialog.getInputEditText() != null) {
            String userName = dialog.getInputEditText().getText().toString().trim();
            // Blank input, and text equal to what the username row already shows, are ignored. So
            // "  Ann " becomes "Ann" and sends nothing if the row already shows "Ann".
            if ((!StringUtils.isBlank(userName)) && (!userName.equals(this.outer.activity.username.getEndText()))) {
                this.outer.activity.updateUsername(userName);
            }
        }
    }
}
