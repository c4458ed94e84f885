/*
 * Click handler that builds a MaterialDialog on the activity from the objective_work_type_desc
 * string and PositionTypeModel.getNames(), with a PublishRecruitActivity$5$1 attached to write the
 * pick back.
 */
package com.valrobex.dodo.topic;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.PositionTypeModel;

final class PublishRecruitActivity$5 implements android.view.View.OnClickListener {
    final PublishRecruitActivity activity;

    PublishRecruitActivity$5(PublishRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The handler maps the int it receives back through getByIndex, so getNames() must list
        // the types in that same index order.
        new MaterialDialog.Builder(activity).title(R.string.objective_work_type_desc).items(PositionTypeModel.getNames()).itemsCallback(new PublishRecruitActivity$5$1(this)).show();
    }
}
