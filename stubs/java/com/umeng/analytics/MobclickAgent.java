/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (no Maven registry serves it).
 * Nothing is sent anywhere: the agent keeps the signed-in profile and the latest page and custom
 * events in memory only.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.LinkedList;
import java.util.Map;

public class MobclickAgent {
    private static final int MAX_EVENTS = 100;
    private static final LinkedList<String> events = new LinkedList<String>();
    private static String profileId;

    public static void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(eventId + " " + map);
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    private static synchronized void record(String event) {
        events.addLast(event);
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }
}
