/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (no Maven registry serves ShareSDK).
 * Sharing needs no set-up here: initSDK only keeps the application context.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
