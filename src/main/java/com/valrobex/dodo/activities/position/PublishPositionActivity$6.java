/*
 * Click listener that builds a MaterialDialog for the publishing activity. It passes the degree
 * prompt, the names from EducationModel.getNames() and a PublishPositionActivity$6$1 callback,
 * which is given this listener so it can reach the activity.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.EducationModel;

final class PublishPositionActivity$6 implements View.OnClickListener {
    final PublishPositionActivity activity;

    PublishPositionActivity$6(PublishPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        (new MaterialDialog.Builder(activity))
            .title(R.string.position_degree_prompt)
            .items(EducationModel.getNames())
            .itemsCallback(new PublishPositionActivity$6$1(this))
            .show();
    }
}
