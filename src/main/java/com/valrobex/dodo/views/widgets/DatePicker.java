/*
 * Shows a dialog with a year wheel and a month wheel, and reports the chosen month to a listener
 * as a Date on its first day. The confirm button reads both wheels back from the dialog's custom
 * view. An optional neutral button reports null instead, meaning "up to now". The listener may be
 * null, and then choices are only logged.
 */
package com.valrobex.dodo.views.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

import java.util.Calendar;
import java.util.Date;

public class DatePicker {
    private static final int StartYear = 1900;
    /**
     * Computed once when the class loads, a hundred years past the year at that time.
     */
    private static final int EndYear = Calendar.getInstance().get(Calendar.YEAR) + 100;
    private static final String TAG = "DatePicker";

    public static void show(Context context, boolean showUpToNowButton,
                            @Nullable final OnDateSetListener listener) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_custom_view_date_picker, null);

        AbstractWheel yearWheel = (AbstractWheel) contentView.findViewById(R.id.year);
        yearWheel.setViewAdapter(new NumericWheelAdapter(context, StartYear, EndYear));
        // The wheel index is the year minus StartYear, so year Y sits at index Y − 1900; the
        // confirm handler adds StartYear back.
        yearWheel.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - StartYear);
        yearWheel.setCyclic(false);
        AbstractWheel monthWheel = (AbstractWheel) contentView.findViewById(R.id.month);
        monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
        // Calendar.MONTH is zero-based, so it matches the index of the 1-to-12 wheel directly:
        // January is index 0 and displays 1.
        monthWheel.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
        monthWheel.setCyclic(true);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .customView(contentView, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        View contentView = dialog.getCustomView();
                        if (contentView != null) {
                            // The wheels are looked up again from the dialog's custom view instead
                            // of being taken from the outer locals.
                            AbstractWheel yearWheel = (AbstractWheel) contentView
                                    .findViewById(R.id.year);
                            AbstractWheel monthWheel = (AbstractWheel) contentView
                                    .findViewById(R.id.month);
                            int year = yearWheel.getCurrentItem() + StartYear;
                            int month = monthWheel.getCurrentItem() + 1; //start from 0
                            Log.e(TAG, String.format("Date: %d-%02d", year, month));
                            // The deprecated Date constructor takes years since 1900 and a
                            // zero-based month. Month index 0 therefore gives month 1, then month
                            // − 1 = 0, which is the first day of January at midnight in the
                            // default time zone.
                            Log.e(TAG, new Date(year - 1900, month - 1, 1).toString());
                            if (null != listener) {
                                listener.onDateSet(new Date(year - 1900, month - 1, 1));
                            }
                        }
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                        Log.e(TAG, "set date to UP-TO-NOW");
                        if (null != listener) {
                            listener.onDateSet(null);
                        }
                    }
                });
        // Without this the dialog has no neutral button, so onNeutral never fires and null is
        // never reported.
        if (showUpToNowButton) {
            builder.neutralText(R.string.mdtp_up_to_now);
        }
        builder.show();
    }


    /**
     * Receives the confirmed month, or null from the neutral button.
     */
    public interface OnDateSetListener {
        /**
         * @param date if null, date wheel is "UP-TO-NOW"
         */
        public void onDateSet(@Nullable Date date);
    }
}
