/*
 * Click listener that builds the salary dialog from the salary_input_dialog layout, with confirm,
 * cancel and no-limit labels and the $7$1 callback. It then fills the dialog's fields from the
 * activity's current salary.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

final class PublishPositionActivity$7 implements View.OnClickListener {
    final PublishPositionActivity activity;

    PublishPositionActivity$7(PublishPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(R.string.position_salary_prompt)
                .customView(R.layout.salary_input_dialog, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .neutralText(R.string.position_salary_no_limit)
                .callback(new PublishPositionActivity$7$1(this))
                .show();
        // Fields are filled only for an existing salary whose noLimit is false; otherwise the
        // layout's own defaults stay.
        if (activity.salary != null && !activity.salary.noLimit) {
            ((RadioGroup) dialog.findViewById(R.id.salary_unit)).check(activity.salary.getUnitViewId());
            double min = activity.salary.min;
            ((EditText) dialog.findViewById(R.id.salary_min)).setText(min == (int)min ? String.valueOf((int)min) : String.valueOf(min));
            double max = activity.salary.max;
            ((EditText) dialog.findViewById(R.id.salary_max)).setText(max == (int)max ? String.valueOf((int)max) : String.valueOf(max));
        }
    }
}
