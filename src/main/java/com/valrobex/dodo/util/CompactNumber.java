/*
 * Shortens a count for display. Values below 1000 use the default locale's number format with at
 * most one fraction digit, and values from 1000 up become a thousands figure followed by "k".
 */
package com.valrobex.dodo.util;

import java.text.NumberFormat;

public final class CompactNumber {
    private static char[] SUFFIXES = new char[]{'k', 'm', 'b', 't'};

    public static String formatCount(double value) {
        String text;
        if (!(value >= 1000.0)) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(1);
            return numberFormat.format(value);
        }
        // Thousands, truncated to one decimal place
        double thousands = ((long) value / 100L) / 10.0;
        boolean isWhole = thousands * 10.0 % 10.0 == 0.0;
        StringBuilder stringBuilder = new StringBuilder();
        // A fraction digit is kept only for non-whole values up to 9.99 thousand. For example,
        // 1234 becomes 1.2 and prints "1.2k"; 12345 becomes 12.3, fails the 9.99 test and prints
        // "12k"; 2000 becomes 2.0, which is whole, so it prints "2k".
        if (!(thousands > 99.9) && !isWhole && !(thousands > 9.99)) {
            text = String.valueOf(thousands);
            return stringBuilder.append(text).append("k").toString();
        }
        text = String.valueOf((int) thousands * 10 / 10);
        return stringBuilder.append(text).append("k").toString();
    }
}
