/*
 * Button callback for the company-name dialog. When dialog.getInputEditText() is non-null, its text is trimmed,
 * stored as companyName and shown on the company-name row.
 */
package com.valrobex.dodo.activities.position;

import com.afollestad.materialdialogs.MaterialDialog;

final class PublishPositionActivity$8$1 extends MaterialDialog.ButtonCallback {
    final PublishPositionActivity$8 owner;

    PublishPositionActivity$8$1(PublishPositionActivity$8 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (dialog.getInputEditText() != null) {
            // Trimming means input such as "  abc " is stored and shown as "abc".
            owner.activity.companyName = dialog.getInputEditText().getText().toString().trim();
            owner.activity.publishCompanyName.setEndText(owner.activity.companyName);
        }
    }
}
