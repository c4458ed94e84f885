/*
 * Formats and parses dates with three per-thread SimpleDateFormat instances (date-time, date and
 * year-month), because one SimpleDateFormat must not be used by several threads at once.
 * formatRelative turns a "yyyy-MM-dd HH:mm:ss" string into Chinese relative labels: minutes ago,
 * hours ago, yesterday, the day before yesterday, or N days ago. getRelativeTimeSpan leaves the
 * same job to Android's DateUtils.
 */
package com.valrobex.dodo.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormatter {
    /**
     * Each thread builds its own formatter on first use, and it keeps the default locale and time
     * zone that were in effect at that moment.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> MONTH_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM");
        }
    };

    /**
     * Returns null instead of throwing when the text does not match the date-time pattern;
     * formatRelative turns that null into "Unknown".
     */
    private static Date parseDateTime(String string) {
        try {
            return DATE_TIME_FORMAT.get().parse(string);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatYearMonth(Date date) {
        return MONTH_FORMAT.get().format(date);
    }

    public static String formatNow() {
        Calendar calendar = Calendar.getInstance();
        return DATE_TIME_FORMAT.get().format(calendar.getTime());
    }

    @Deprecated
    public static String formatRelative(String string) {
        String result;
        Date date = DateFormatter.parseDateTime(string);
        if (date == null) {
            return "Unknown";
        }
        Calendar calendar = Calendar.getInstance();
        // Decides "same calendar day" by comparing the two yyyy-MM-dd strings rather than by
        // subtracting times.
        if (DATE_FORMAT.get().format(calendar.getTime()).equals(DATE_FORMAT.get().format(date))) {
            // Hours are truncated, so 90 minutes ago gives "1小时前". Under an hour, the result falls
            // back to minutes clamped to at least 1, so 30 seconds ago, or a time slightly in the
            // future, gives "1分钟前".
            int hours = (int) ((calendar.getTimeInMillis() - date.getTime()) / 3600000L);
            if (hours == 0) {
                hours = (int) (Math.max((calendar.getTimeInMillis() - date.getTime()) / 60000L, 1L));
                result = String.valueOf(hours) + "分钟前";
            } else {
                result = String.valueOf(hours) + "小时前";
            }
        } else {
            // Converts each instant to a local day number by adding the zone offset and dividing
            // by 86400000, then subtracts the two. For example, now at 00:30 and a date of 23:30
            // the previous evening differ by one day number, so the result is "昨天" even though
            // only an hour has passed.
            int days = (int) ((calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis())) / 86400000L - (date.getTime() + calendar.getTimeZone().getOffset(date.getTime())) / 86400000L);
            if (days == 0) {
                int hours = (int) ((calendar.getTimeInMillis() - date.getTime()) / 3600000L);
                if (hours == 0) {
                    int minutes = (int) (Math.max((calendar.getTimeInMillis() - date.getTime()) / 60000L, 1L));
                    result = String.valueOf(minutes) + "分钟前";
                } else {
                    result = String.valueOf(hours) + "小时前";
                }
            } else if (days == 1) {
                // 昨天 means yesterday, 前天 means the day before yesterday, and 3 to 10 days give
                // "N天前".
                result = "昨天";
            } else if (days == 2) {
                result = "前天";
            } else if (days > 2 && days <= 10) {
                result = String.valueOf(days) + "天前";
            } else if (days > 10) {
                // More than 10 days back shows the plain yyyy-MM-dd date. Negative day counts,
                // which come from future dates, fall through to the empty string below.
                result = DATE_FORMAT.get().format(date);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * DateUtils builds the text with minute resolution. The flags ask for a numeric date that
     * includes the year when it shows an absolute date rather than a relative phrase.
     */
    public static CharSequence getRelativeTimeSpan(Date date) {
        long now = System.currentTimeMillis();
        long minResolution = DateUtils.MINUTE_IN_MILLIS;
        long time = date.getTime();
        return DateUtils.getRelativeTimeSpanString(time, now, minResolution, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }
}
