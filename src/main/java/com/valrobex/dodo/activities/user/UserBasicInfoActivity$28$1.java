/*
 * When the positive button is pressed, trims the company name typed into the dialog and applies
 * it.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$28$1 extends MaterialDialog.ButtonCallback {
    final UserBasicInfoActivity$28 outer;

    UserBasicInfoActivity$28$1(UserBasicInfoActivity$28 outer) {
        this.outer = outer;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (dialog.getInputEditText() != null) {
            String company = dialog.getInputEditText().getText().toString().trim();
            // Trimmed input that is blank, or equal to the company row's current text, is dropped,
            // so confirming the prefilled value unchanged sends no update.
            if ((!StringUtils.isBlank(company)) && (!company.equals(this.outer.activity.company.getEndText()))) {
                this.outer.activity.updateCompany(company);
            }
        }
    }
}
