/*
 * Button callback for the salary dialog. onPositive reads the checked unit and both bounds, then
 * either stores a new SalaryModel on the activity and refreshes the salary row, or shows a
 * bad-input toast. onNeutral resets the salary to a default SalaryModel.
 */
package com.valrobex.dodo.activities.position;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.SalaryModel;
import com.valrobex.dodo.util.StringUtils;

final class PublishPositionActivity$7$1 extends MaterialDialog.ButtonCallback {
    final PublishPositionActivity$7 owner;

    PublishPositionActivity$7$1(PublishPositionActivity$7 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The checked radio id is mapped to a unit, and a null unit is treated as bad input by the
        // check below.
        SalaryModel.SalaryUnit salaryUnit = SalaryModel.SalaryUnit.findByUnitViewId(
                ((RadioGroup) dialog.findViewById(R.id.salary_unit)).getCheckedRadioButtonId()
        );
        int min;
        try {
            String minString = ((EditText) dialog.findViewById(R.id.salary_min)).getText().toString();
            // A blank field counts as 0. Text that does not parse, such as "5k", or a missing view
            // becomes the sentinel -1, which the check below rejects.
            min = StringUtils.isBlank(minString) ? 0 : Integer.parseInt(minString);
        } catch (NumberFormatException | NullPointerException e) {
            min = -1;
        }

        int max;
        try {
            String maxString = ((EditText) dialog.findViewById(R.id.salary_max)).getText().toString();
            max = StringUtils.isBlank(maxString) ? 0 : Integer.parseInt(maxString);
        } catch (NumberFormatException | NullPointerException e) {
            max = -1;
        }


        // Parsed negatives such as "-3" also fail here. Min greater than max is not checked, so
        // min 8000 with max 5000 is stored as entered.
        if (min < 0 || max < 0 || salaryUnit == null) {
            Toast.makeText(owner.activity, R.string.salary_bad_input, Toast.LENGTH_SHORT).show();
        } else {
            // The new model replaces the previous one, and its formatted text becomes the salary
            // row's end text.
            owner.activity.salary = new SalaryModel(salaryUnit, min, max);
            owner.activity.publishConditionSalary.setEndText(owner.activity.salary.formatSalary(owner.activity));
        }
    }

    @Override
    public final void onNeutral(MaterialDialog dialog) {
        super.onNeutral(dialog);
        // The default model's formatted text replaces whatever the row showed before.
        owner.activity.salary = new SalaryModel();
        owner.activity.publishConditionSalary.setEndText(owner.activity.salary.formatSalary(owner.activity));
    }
}
