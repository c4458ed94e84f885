/*
 * When the positive button is pressed, trims the language text typed into the dialog and applies
 * it.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$6$1 extends MaterialDialog.ButtonCallback {
    final UserBasicInfoActivity$6 outer;

    UserBasicInfoActivity$6$1(UserBasicInfoActivity$6 outer) {
        this.outer = outer;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (dialog.getInputEditText() != null) {
            String language = dialog.getInputEditText().getText().toString().trim();
            // Blank input, or text equal to the language row's current text, is dropped, so
            // re-confirming the prefilled value sends no update.
            if ((!StringUtils.isBlank(language)) && (!language.equals(this.outer.activity.language.getEndText()))) {
                this.outer.activity.updateLanguage(language);
            }
        }
    }
}
