/*
 * Posts status-bar notifications only while the app's own process appears in the running-process
 * list with an importance from 150 to 400. Any other importance, or no matching process, posts
 * nothing. showTypedNotification chooses a fixed notification id and tap target for each
 * NotificationType. showSenderNotification always uses id 40000 and passes sender extras to
 * MainActivity. Both build the same vibrating, auto-cancelling notification, and because the ids
 * are fixed, a new notification of the same kind replaces the one already shown.
 */
package com.valrobex.dodo.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.valrobex.dodo.R;
import com.valrobex.dodo.constants.NotificationTypes.NotificationType;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.topic.MomentRemindActivity;
import com.valrobex.dodo.topic.RemindActivity;

public final class NotificationHelper {
    public static void showTypedNotification(Context context, String title, String content, NotificationType type) {
        String processName;
        // Scans every running process; only the one whose name equals the package name can lead to
        // a notification.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (!runningAppProcessInfo.processName.equals(context.getPackageName()))
                continue;
            // An importance below 150 or above 400 skips the process, so nothing is posted for it.
            if (runningAppProcessInfo.importance < 150 || runningAppProcessInfo.importance > 400) {
                processName = runningAppProcessInfo.processName;
                continue;
            }
            processName = runningAppProcessInfo.processName;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false).setDefaults(NotificationCompat.DEFAULT_VIBRATE).setSmallIcon(R.mipmap.ic_launcher);
            Notification notification = builder.build();
            // Adds the auto-cancel and light flags directly to the built notification, on top of
            // the builder settings.
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            int notificationId = 0;
            // WealthChange and any type without its own case map to -1. Topic reminders use id
            // 20000 and moment reminders use id 30000, so each kind replaces only its own previous
            // notification.
            switch (type) {
                case WealthChange: {
                    notificationId = -1;
                    break;
                }
                case TopicNewNotification: {
                    notificationId = 20000;
                    // Starts MainActivity as the root of a fresh task with the reminder screen on
                    // top of it, so pressing Back from the reminder screen returns to
                    // MainActivity.
                    Intent[] intents = new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), new Intent(context, RemindActivity.class)};
                    // FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent before this
                    // one is created, so only the newest notification's tap action stays live.
                    notification.contentIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);
                    break;
                }
                case MomentNewNotification: {
                    notificationId = 30000;
                    Intent[] intents = new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), new Intent(context, MomentRemindActivity.class)};
                    notification.contentIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);
                    break;
                }
                default: {
                    notificationId = -1;
                    break;
                }
            }
            // -1 means the type shows no notification
            if (notificationId == -1) continue;
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Uses title both as the notification title and as the senderName extra.
     */
    public static void showSenderNotification(Context context, String title, String content, String senderId) {
        String processName;
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (!runningAppProcessInfo.processName.equals(context.getPackageName()))
                continue;
            if (runningAppProcessInfo.importance < 150 || runningAppProcessInfo.importance > 400) {
                processName = runningAppProcessInfo.processName;
                continue;
            }
            processName = runningAppProcessInfo.processName;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false).setDefaults(NotificationCompat.DEFAULT_VIBRATE).setSmallIcon(R.mipmap.ic_launcher);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("senderId", senderId);
            intent.putExtra("senderName", title);
            // Extras do not make intents differ for PendingIntent matching. With request code 0,
            // FLAG_CANCEL_CURRENT and the fixed id 40000, each new sender notification therefore
            // replaces the previous notification together with its sender extras.
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationManager.notify(40000, notification);
        }
    }
}
