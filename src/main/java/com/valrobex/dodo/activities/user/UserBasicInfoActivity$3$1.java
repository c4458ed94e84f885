/*
 * When the positive button is pressed, trims the body height typed into the numeric dialog and
 * applies it.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$3$1 extends MaterialDialog.ButtonCallback {
    final UserBasicInfoActivity$3 outer;

    UserBasicInfoActivity$3$1(UserBasicInfoActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (dialog.getInputEditText() != null) {
            String bodyHeight = dialog.getInputEditText().getText().toString().trim();
            // Blank input, or a value equal to the text the row already shows, is skipped. For
            // example, " 175" trims to "175" and sends nothing if the row shows "175".
            if ((!StringUtils.isBlank(bodyHeight)) && (!bodyHeight.equals(this.outer.activity.bodyHeight.getEndText()))) {
                this.outer.activity.updateBodyHeight(bodyHeight);
            }
        }
    }
}
