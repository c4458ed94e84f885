/*
 * Opens the birthday date picker on tap, starting at today's date from the device calendar.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

final class UserBasicInfoActivity$24 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$24(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, like the picker, so it is passed unchanged. The string is
        // the fragment tag for the shown dialog.
        DatePickerDialog.newInstance(new UserBasicInfoActivity$24$1(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show(this.activity.getFragmentManager(), "Datepickerdialog");
    }
}
