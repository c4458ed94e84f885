package com.valrobex.dodo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.Arrays;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckForUpdateHelper {

    private static final String TAG = "CheckForUpdateHelper";

    /**
     * 根据版本号使用网络去检查是否需要更新
     */
    public static void checkForUpdate(String currentVersionName,
                                      JsonHttpResponseHandler responseHandler) {
        String url = "http://api.app.example/updateCheck?version=" + currentVersionName;
        ApiClient.get(url, responseHandler);
    }

    /**
     * 异步的更新检查器，如果当前的版本不是最新的就会提示用户进行一次升级
     */
    public static void checkForUpdateAsync(final Context context) {
        String currentVersion;
        try {
            currentVersion = getVersionName(context);
            checkForUpdate(currentVersion, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e(TAG, "Check For Update:" + response.toString());
                    try {
                        boolean isNew = response.getBoolean("new");
                        if (isNew) {
                            String changeLog = response.getString("changelog");
                            String downloadUrl = response.getString("download");
                            showUpdateDialog(context, changeLog, downloadUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前的版本名称
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * 显示有更新的可用的对话框
     */
    public static void showUpdateDialog(@NonNull final Context context, @NonNull String changeLogs, @NonNull final String downloadUrl) {
        new MaterialDialog.Builder(context)
                .title(context.getResources().getText(R.string.new_version_found))
                .content(Html.fromHtml(changeLogs))
                .positiveText(context.getResources().getText(R.string.update_now))
                .negativeText(context.getResources().getText(R.string.cancel))
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        downloadAndInstallNewAPKWithNotification(context, downloadUrl);
                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        super.onNegative(materialDialog);
                    }
                })
                .show();
    }

    /**
     * 使用通知栏去更新一个APK
     */
    public static void downloadAndInstallNewAPKWithNotification(final Context context, String url) {
        final NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder
                (context);
        notificationBuilder.setContentTitle(context.getResources().getString(R.string
                .check_for_update))
                .setContentText(context.getResources().getString(R.string
                        .check_for_update_downloading))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);

        Log.e(TAG, "DOWNLOAD URL:" + url);
        File cacheFile = new File(Environment.getExternalStorageDirectory() + File.separator +
                "zhiquan.apk");
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        notificationBuilder.setProgress(0, 0, true);
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1, notification);
        ApiClient.get(url, new FileAsyncHttpResponseHandler(cacheFile, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File
                    file) {
                Log.e(TAG, "Download Failed: " + throwable.getLocalizedMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File
                    file) {
                Log.e(TAG, "Download Done: " + file.getAbsolutePath());
                if (!isSignedAsInstalledPackage(context, file)) {
                    Log.e(TAG, "Download Failed: package does not match installed application");
                    file.delete();
                    notificationManager.cancel(1);
                    return;
                }
                PendingIntent pendingIntent
                        = PendingIntent.getActivity(context, 10, getInstallApkIntent(file),
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentText(context.getResources().getString(R.string
                        .check_for_update_download_complete)).setProgress(0, 0, false);
                Notification notification = notificationBuilder.build();
                notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(1, notification);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                int progress = (int) (((double) bytesWritten / (double) totalSize) * 100);
                if (progress < 10) {
                    notificationBuilder.setProgress(0, 0, true);
                } else {
                    notificationBuilder.setProgress(100, progress, false);
                }
                if (progress % 10 == 0) {
                    Notification notification = notificationBuilder.build();
                    notification.flags |= Notification.FLAG_NO_CLEAR | Notification
                            .FLAG_ONGOING_EVENT;
                    notificationManager.notify(1, notification);
                }
            }
        });
        Log.e(TAG, "run");
    }

    /**
     * 检查APK的包名和签名是否与当前安装的应用一致
     */
    private static boolean isSignedAsInstalledPackage(Context context, File apk) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装一个APK文件
     */
    public static void installApkFile(Context context, File file) {
        context.startActivity(getInstallApkIntent(file));
    }

    /**
     * Builds an intent that opens the given APK in the package installer.
     */
    public static Intent getInstallApkIntent(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        return intent;
    }
}
