/*
 * Formats numbers for display, either to one decimal or shortened with a suffix. The suffix is k
 * for thousands and, in convertIntegerToReadableString, m, b or t for each further factor of a
 * thousand.
 */
package com.valrobex.dodo.utils;

import java.text.NumberFormat;

public  class NumberUtil {

    /**
     * Suffixes by scale; the index counts how many further thousands were divided off after the
     * first.
     */
    private  static char[] chars = new char[] { 'k', 'm', 'b', 't' };

    /**
     * 将double格式化为含一位小数的String
     *
     * @return decimalNum
     */
    public static String formatNumberToOneDecimal(double number) {
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f",number);
    }

    /**
     * 将double格式化为最多含一位小数的String
     */
    public static String formatNumberWithMaximumFractionDigits(double number) {
        return formatNumberWithMaximumFractionDigits(number, 1);
    }

    /**
     * 将double格式化为最多含指定位数小数的String
     */
    public static String formatNumberWithMaximumFractionDigits(double number, int floatDigit) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(floatDigit);
        return nf.format(number);
    }

    public static String convertIntegerToReadableString(long num) {
        String ret;
        if (num < 1000)  {
            ret = "" + num;
        } else {
            // Negative numbers are below 1000, so they are printed unchanged.
            ret = convertIntegerToReadableString(num, 0);
        }
        return ret;
    }

    /**
     * 将大数字转化为string, 保留一位小数
     */
    private static  String convertIntegerToReadableString(double n, int iteration) {
        String ret;
        // Dropping the last two digits and dividing by ten divides by a thousand and keeps one
        // truncated decimal: 1534 gives 1.5, and 12345 gives 12.3.
        double d = ((long)n / 100) / 10.0;
        boolean isRound = ((d * 10) % 10) == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
        if (d < 1000) {
            // A decimal is kept only for values of 10 or less with a nonzero decimal: 1.5 prints
            // "1.5k", while 12.3 and 2.0 become the whole numbers 12 and 2.
            ret = (d > 99.9 || isRound || (!isRound && d > 9.99) ?
                    (int) d * 10 / 10 :
                    d + "")
                    + "" + chars[iteration];
        } else {
            // Values still at a thousand or more recurse one suffix up: 1,500,000 gives 1500.0,
            // then 1.5, and prints "1.5m".
            ret = convertIntegerToReadableString(d, iteration+1);
        }
        return ret;
    }

    public static String displayNumberInKScale(double number) {
        String ret;
        if(number < 1000) {
            ret = formatNumberWithMaximumFractionDigits(number);
        } else {
            // Same shortening with only the k suffix, so 2,500,000 gives "2500k".
            double d = ((long)number/ 100) / 10.0;
            boolean isRound = ((d * 10) % 10) == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
            ret = (d > 99.9 || isRound || (!isRound && d > 9.99) ?
                    (int) d * 10 / 10 :
                    d + "") + "k";
        }
        return ret;
    }
}
