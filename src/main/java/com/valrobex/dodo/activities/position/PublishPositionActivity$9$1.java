/*
 * List callback for the company-type dialog. It shows the chosen text on the company-type row and
 * stores CompanyType.getByIndex(which), so indexes must follow the order of
 * CompanyType.getNames().
 */
package com.valrobex.dodo.activities.position;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.model.CompanyType;

final class PublishPositionActivity$9$1 implements MaterialDialog.ListCallback {
    final PublishPositionActivity$9 owner;

    PublishPositionActivity$9$1(PublishPositionActivity$9 owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        owner.activity.publishCompanyType.setEndText(text.toString());
        owner.activity.companyType = CompanyType.getByIndex(which);
    }
}
