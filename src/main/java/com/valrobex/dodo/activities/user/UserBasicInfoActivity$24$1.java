/*
 * Turns a date picked in the birthday picker into a yyyy-MM-dd string and applies it, refusing
 * dates in the future.
 */
package com.valrobex.dodo.activities.user;

import android.support.design.widget.Snackbar;

import com.valrobex.dodo.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.DateTimeUtils;

final class UserBasicInfoActivity$24$1 implements DatePickerDialog.OnDateSetListener {
    final UserBasicInfoActivity$24 outer;

    UserBasicInfoActivity$24$1(UserBasicInfoActivity$24 outer) {
        this.outer = outer;
    }

    @Override
    public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // the picker's month is zero-based
        org.joda.time.DateMidnight date = new org.joda.time.DateMidnight(year, monthOfYear + 1, dayOfMonth);
        // The comparison uses midnight of the picked day, so today passes because its midnight is
        // already past. Tomorrow or later gets a long Snackbar and no update.
        long now = DateTimeUtils.currentTimeMillis();
        if (date.getMillis() > now) {
            Snackbar.make(this.outer.activity.getContentView(), R.string.birthday_greater_than_now_hint, Snackbar.LENGTH_LONG).show();
            return;
        }
        // monthOfYear 11 becomes month 12 above, so the string has 12 as its middle part, followed
        // by the two-digit day.
        this.outer.activity.updateBirthday(date.toString("yyyy-MM-dd"));
    }
}
