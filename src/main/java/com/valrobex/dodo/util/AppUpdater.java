/*
 * Checks the server for a newer build and installs it on request. checkForUpdate reads the
 * installed versionName, sends it in the update-check query, and when the reply has "new" true
 * shows a dialog with the HTML changelog. Accepting starts a download into the app's files
 * directory, tracked by notification id 1; once finished, the APK is offered for install only if
 * its package name and signature set match the installed app, through a FileProvider URI attached
 * to that notification.
 */
package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUpdater {

	/**
	 * Callers supply their own handler, which receives the raw check result.
	 */
	public static void requestUpdateCheck(String version, JsonHttpResponseHandler handler) {
        ApiClient.fetch("http://api.careers.example/updateCheck?version=" + version, handler);
    }

    public static void checkForUpdate(final Context context) {
        try {
            // A missing package entry throws before any request is sent; the catch below prints it
            // and the check ends.
            String currentVersion = getVersionName(context);
            requestUpdateCheck(currentVersion, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    new StringBuilder("Check For Update:").append(response.toString());
                    try {
                        // getBoolean throws when "new" is absent, and the printed JSONException
                        // ends the check with no dialog; a missing "changelog" or "download" does
                        // the same.
                        boolean newVersionFound = response.getBoolean("new");
                        if (newVersionFound) {
                            String changeLog = response.getString("changelog");
                            String downloadUrl = response.getString("download");
                            showUpdateDialog(context, changeLog, downloadUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName from this app's own package info; flags 0 requests no extra data.
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        return info.versionName;
    }

    /**
     * Returns true only when the downloaded archive parses, declares this app's package name, and
     * carries the same signature set as the installed copy; any other outcome, including a failed
     * lookup of the installed package, returns false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apk) {
        PackageManager manager = context.getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so archive signatures [B, A] match
            // installed [A, B].
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The changelog is rendered as HTML in the dialog body, and only the positive button is given
     * behaviour here.
     */
    public static void showUpdateDialog(@NonNull final Context context, @NonNull String changelog, @NonNull final String downloadUrl) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context).title(context.getResources().getText(R.string.new_version_found)).content(Html.fromHtml(changelog)).positiveText(
                context.getResources().getText(R.string.update_now)).negativeText(context.getResources().getText(R.string.cancel)).cancelable(
                true).callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                super.onPositive(dialog);
                final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(context.getResources().getString(R.string.check_for_update)).setContentText(
                        context.getResources().getString(R.string.check_for_update_downloading)).setSmallIcon(
                        R.mipmap.ic_launcher).setAutoCancel(true);
                // in the app's own files, where no other app can swap it between the signature check and the install
                final File file = new File(context.getFilesDir(), "app_update.apk");
                // A leftover file from an earlier attempt is removed so it cannot be mistaken for
                // this download.
                if (file.exists()) {
                    file.delete();
                }
                builder.setProgress(0, 0, true);
                Notification msgNotification = builder.build();
                // Ongoing and no-clear keep the user from swiping the notification away while
                // downloading.
                msgNotification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                // Id 1 is reused by every later notify and cancel, so progress, completion and
                // failure all replace this one notification.
                manager.notify(1, msgNotification);

                ApiClient.fetch(downloadUrl, new com.loopj.android.http.FileAsyncHttpResponseHandler(file) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, File file) {
                        new StringBuilder("Download Failed: ").append(e.getLocalizedMessage());
                        // A failed download only removes the progress notification; no retry is
                        // made.
                        manager.cancel(1);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        new StringBuilder("Download Done: ").append(file.getAbsolutePath());
                        // A file that fails the package and signature match is deleted and the
                        // notification removed, so nothing is offered for install.
                        if (!isSignedLikeInstalledApp(context, file)) {
                            file.delete();
                            manager.cancel(1);
                            return;
                        }
                        Intent installIntent = new Intent();
                        installIntent.setAction(Intent.ACTION_VIEW);

                        // The authority must match a FileProvider declared by the app; it lets the
                        // installer read a file in private storage through the granted read
                        // permission.
                        installIntent.setDataAndType(FileProvider.getUriForFile(context, "com.valrobex.dodo.update", file),
                                "application/vnd.android.package-archive");
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // The install starts only when the user taps the finished notification;
                        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request
                        // code 10.
                        PendingIntent pi = PendingIntent.getActivity(context, 10, installIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(pi);
                        builder.setAutoCancel(true);
                        builder.setContentText(context.getResources().getString(R.string.check_for_update_download_complete)).setProgress(0, 0, false);
                        Notification msgNoti = builder.build();
                        msgNoti.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                        manager.notify(1, msgNoti);

                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // For example 2,500 of 10,000 bytes gives 25, a determinate bar with no
                        // refresh, while 3,000 gives 30, which refreshes the notification;
                        // repeated callbacks at the same percent refresh again.
                        int pro = (int) ((bytesWritten / (double) totalSize) * 100);
                        // progress stays indeterminate below 10 percent
                        if (pro < 10) {
                            builder.setProgress(0, 0, true);
                        } else {
                            builder.setProgress(100, pro, false);
                        }

                        // refresh the notification only at every 10 percent step
                        if (pro % 10 == 0) {
                            Notification msg = builder.build();
                            msg.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                            manager.notify(1, msg);
                        }

                    }
                });
            }
        }).show();
    }


}
