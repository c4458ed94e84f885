/*
 * Click listener that builds the company-type choice dialog from the prompt and
 * CompanyType.getNames(), with $9$1 as the callback. That callback maps the chosen position back
 * through CompanyType.getByIndex.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.CompanyType;

final class PublishPositionActivity$9 implements View.OnClickListener {
    final PublishPositionActivity activity;

    PublishPositionActivity$9(PublishPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new MaterialDialog.Builder(activity)
                .title(R.string.company_type_prompt)
                .items(CompanyType.getNames())
                .itemsCallback(new PublishPositionActivity$9$1(this))
                .show();
    }
}
