/*
 * List callback for the company-type dialog. It shows the chosen text on the company-type row and
 * stores CompanyType.getByIndex(which), so indexes must follow the order of
 * CompanyType.getNames().
 */
package com.valrobex.dodo.activities.position;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.model.CompanyType;

final class PublishPositionActivity$9$1 implements MaterialDialog.e {
    final PublishPositionActivity$9 owner;

    PublishPositionActivity$9$1(PublishPositionActivity$9 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(int which, CharSequence text) {
        owner.activity.publishCompanyType.setEndText(text.toString());
        owner.activity.companyType = CompanyType.getByIndex(which);
    }
}
