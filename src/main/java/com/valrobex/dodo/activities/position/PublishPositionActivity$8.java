/*
 * Click listener that builds a text-input dialog for the company name. The builder is given the
 * hint string, the activity's current companyName and $8$2 as the input callback, with $8$1 as the
 * button callback that stores the result.
 */
package com.valrobex.dodo.activities.position;

import android.text.InputType;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

final class PublishPositionActivity$8 implements View.OnClickListener {
    final PublishPositionActivity activity;

    PublishPositionActivity$8(PublishPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new MaterialDialog.Builder(activity)
                .title(R.string.company_name_prompt)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(activity.getString(R.string.company_name_input_prompt), activity.companyName, new PublishPositionActivity$8$2(this))
                .callback(new PublishPositionActivity$8$1(this))
                .show();
    }
}
