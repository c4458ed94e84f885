/*
 * Shows a modal year-and-month picker, built from two spinner wheels inside a Material dialog, and
 * reports the choice through a listener. showDatePicker inflates the wheel layout and sets both
 * wheels to the current year and month. On confirm it reads the wheels back from the dialog's
 * custom view and builds a Date on the first day of that month. When showUpToNow is set, an extra
 * neutral button reports a null date instead, and cancel reports nothing.
 */
package com.valrobex.dodo.views.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateTimePicker {

    public static void showDatePicker(final Context context, boolean showUpToNow, @Nullable final OnDateSelectedListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.dialog_custom_view_date_picker, null);
        final AbstractWheel years = (AbstractWheel) popupView.findViewById(R.id.year);
        // A wheel index is the year minus 1900, so the current year sits at index year - 1900 and
        // the last item is maxYear.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, 1900, DateTimePicker.maxYear);
        years.setViewAdapter(yearAdapter);
        years.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1900);
        years.setCyclic(false);

        final AbstractWheel months = (AbstractWheel) popupView.findViewById(R.id.month);
        // Items show 01 to 12 but their indexes run 0 to 11, which matches the zero-based
        // Calendar.MONTH, so no offset is needed in either direction.
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        months.setViewAdapter(monthAdapter);
        months.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
        months.setCyclic(false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).customView(popupView, true).positiveText(R.string.confirm).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                View popupView = materialDialog.getCustomView();
                if (popupView != null) {
                    AbstractWheel years = (AbstractWheel) popupView.findViewById(R.id.year);
                    AbstractWheel months = (AbstractWheel) popupView.findViewById(R.id.month);
                    // The index is shifted back by 1900, while the month index is used unchanged:
                    // month index 2 becomes Calendar month 2, March, and the day is always fixed
                    // at 1.
                    int year = years.getCurrentItem() + 1900;
                    int month = months.getCurrentItem();
                    if (listener != null) {
                        listener.onDateSelected(new GregorianCalendar(year, month, 1).getTime());
                    }
                }
            }

            @Override
            public void onNeutral(MaterialDialog materialDialog) {
                super.onNeutral(materialDialog);
                if (listener != null) {
                    listener.onDateSelected(null);
                }
            }
        });

        // The neutral button exists only when requested, and its callback passes null to the
        // listener.
        if (showUpToNow) {
            builder.neutralText(R.string.mdtp_up_to_now);
        }
        builder.show();
    }

    /**
     * Computed once when the class initializes, so the range ends 100 years after the year at that
     * moment and does not move while the process lives.
     */
    private static final int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 100;

    public interface OnDateSelectedListener {
        void onDateSelected(@Nullable Date date);
    }

}
