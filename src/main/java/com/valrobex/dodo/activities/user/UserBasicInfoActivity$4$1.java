/*
 * When the positive button is pressed, trims the race text typed into the dialog and applies it.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.util.StringUtils;

final class UserBasicInfoActivity$4$1 extends MaterialDialog.ButtonCallback {
    final UserBasicInfoActivity$4 outer;

    UserBasicInfoActivity$4$1(UserBasicInfoActivity$4 outer) {
        this.outer = outer;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (dialog.getInputEditText() != null) {
            String race = dialog.getInputEditText().getText().toString().trim();
            // Blank input, or text matching what the race row already shows, is ignored, so
            // confirming the prefilled value unchanged sends no update.
            if ((!StringUtils.isBlank(race)) && (!race.equals(this.outer.activity.race.getEndText()))) {
                this.outer.activity.updateRace(race);
            }
        }
    }
}
