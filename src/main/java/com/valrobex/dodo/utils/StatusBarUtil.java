/*
 * Offers one static status-bar helper that accepts an activity and performs no work.
 */
package com.valrobex.dodo.utils;

import android.app.Activity;

public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity) {
    }
}
