/*
 * Converts between date strings, Date objects and display text. Two per-thread formatters parse
 * and print the full timestamp layout and the date-only layout, and the format overloads print
 * dates in a Chinese year-month-day layout. friendlyTime builds a relative phrase by hand; the
 * getRelativeTime overloads get one from Android's DateUtils. The Joda-based helpers build
 * midnight timestamps and take their date part. The format and toDate helpers report failure by
 * returning null rather than throwing.
 */
package com.valrobex.dodo.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * 日期帮助类
 */
public class DateUtil {

    /**
     * SimpleDateFormat keeps mutable state while it parses, so each thread gets its own instance;
     * this one handles full date-time strings such as the output of getCurrentDateAndTime.
     */
    private static final ThreadLocal<SimpleDateFormat>
            dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Per-thread date-only formatter; friendlyTime also uses it to compare calendar days and to
     * print dates more than ten days back.
     */
    private static final ThreadLocal<SimpleDateFormat>
            dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * @param date   日期
     * @param patten 格式
     * @Task：格式化指定的日期
     */
    public static String format(Date date, String patten) {
        // Any failure, such as an invalid pattern or a null date, is swallowed and leaves the
        // result null.
        String newDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(patten);
            newDate = sdf.format(date);
        } catch (Exception e) {
        }
        return newDate;
    }

    public static String format(Date date) {
        String newDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            newDate = sdf.format(date);
        } catch (Exception e) {
        }
        return newDate;
    }


    /**
     * Re-renders a yyyy-MM-dd string in the year/month/day layout; if the input can't be parsed,
     * toDateForCalendar returns null, formatting it throws, and the method returns null.
     */
    public static String format(String date) {
        String newDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            newDate = sdf.format(toDateForCalendar(date));
        } catch (Exception e) {
        }
        return newDate;
    }

    /**
     * 将字符串转位日期类型
     */
    public static Date toDate(String sdate) {
        // Only a ParseException becomes null; the input must match yyyy-MM-dd HH:mm:ss.
        Date date = null;
        try {
            date = dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }

    /**
     * 将字符串转位日期类型
     */
    public static Date toDateForCalendar(String sdate) {
        Date date = null;
        try {
            date = dateFormater2.get().parse(sdate);
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }

    /**
     * Current time in the full date-time layout, which toDate can parse back.
     */
    public static String getCurrentDateAndTime() {
        return dateFormater.get().format(Calendar.getInstance().getTime());
    }

    /**
     * 以友好的方式显示时间
     */
    @Deprecated
    public static String friendlyTime(String sdate) {
        // The input must use the full date-time layout; anything toDate cannot parse yields
        // "Unknown".
        Date time = toDate(sdate);

        if (time == null) {
            return "Unknown";
        }
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        // 判断是否是同一天
        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(time);
        if (curDate.equals(paramDate)) {
            // On the same calendar day the result is whole hours elapsed, or minutes when under an
            // hour, with a floor of one: 30 seconds ago gives 1 minute, and 90 minutes ago gives 1
            // hour.
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + "分钟前";
            else
                ftime = hour + "小时前";
            return ftime;
        }

        // Adding the zone offset before dividing by the 86,400,000 ms in a day turns each instant
        // into a local day number, so the subtraction counts calendar days rather than 24-hour
        // spans.
        long lt = (time.getTime() + cal.getTimeZone().getOffset(time.getTime())) / 86400000;
        long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
        int days = (int) (ct - lt);
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + "分钟前";
            else
                ftime = hour + "小时前";
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天";
        } else if (days > 2 && days <= 10) {
            // Three to ten days back show the count; more than ten show the yyyy-MM-dd date.
            ftime = days + "天前";
        } else if (days > 10) {
            ftime = dateFormater2.get().format(time);
        }
        // A time on a later day makes days negative, no branch matches, and the empty string is
        // returned.
        return ftime;
    }

    /**
     * @return ISO time string
     */
    public static String getISOTimeString(int year, int monthOfYear, int dayOfMonth) {
        // Midnight in the default time zone; Joda's toString gives ISO 8601 text with milliseconds
        // and the zone offset.
        DateTime dateTime = new DateTime(year, monthOfYear, dayOfMonth, 0, 0, 0);
        return dateTime.toString();
    }

    public static String toDateString(int year, int monthOfYear, int dayOfMonth) {
        String isoTimeString = getISOTimeString(year, monthOfYear, dayOfMonth);
        // The first ten characters of that ISO text are the yyyy-MM-dd date part.
        return isoTimeString.substring(0, 10);
    }

    public static CharSequence getRelativeTime(String ISO8601DateString) {
        // Joda throws on a string it cannot parse as ISO 8601.
        DateTime dateTime = DateTime.parse(ISO8601DateString);
        return getRelativeTime(dateTime);
    }

    public static CharSequence getRelativeTime(DateTime dateTime) {
        // Minute resolution, with flags that make times past the relative range fall back to a
        // numeric date including the year.
        return DateUtils.getRelativeTimeSpanString(dateTime.getMillis(),
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static CharSequence getRelativeTime(Date date) {
        // Same output as the DateTime overload, for a java.util.Date.
        long now = System.currentTimeMillis();
        return DateUtils.getRelativeTimeSpanString(date.getTime(),
                now,
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static String addZeroForUnit(int unit) {
        // Pads to two digits: 7 gives "07", 12 stays "12".
        return unit > 9 ? String.valueOf(unit) : "0"
                + String.valueOf(unit);
    }
}
