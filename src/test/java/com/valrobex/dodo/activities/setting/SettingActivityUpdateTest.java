package com.valrobex.dodo.activities.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityUpdateTest {
    private File download;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
        // in the app's own files, which no other app can write
        download = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app_update.apk");
    }

    private static void release(String version) throws Exception {
        StubServer.setConfig("app", new JSONObject().put("version", version).put("changelog", "<p>新增职业测试</p>")
                .put("download", "http://api.careers.example/download/dodo-%s.apk"));
    }

    /** Taps "check for updates" in the settings and, when a newer version is offered, "update now". */
    private static SettingActivity checkAndUpdate() {
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.check_update).performClick();
        Screens.waitUntil(() -> Screens.dialog() != null);
        MaterialDialog dialog = (MaterialDialog) Screens.dialog();
        assertTrue(Screens.texts(settings).contains("新增职业测试"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.idle();
        return settings;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The installed app is signed; the package manager reads the downloaded archive as this app, signed alike or not. */
    private void signedDownload(boolean alike) throws Exception {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo installed = manager.getPackageInfo("com.valrobex.dodo",
                PackageManager.GET_SIGNATURES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA); // keeps its provider
        installed.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(manager).installPackage(installed);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.valrobex.dodo";
        archive.signatures = new Signature[]{new Signature(alike ? "0a0b0c" : "0d0e0f")};
        shadowOf(manager).setPackageArchiveInfo(download.getAbsolutePath(), archive);
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        release("1.1");
        signedDownload(true);

        checkAndUpdate();
        Screens.waitUntil(() -> notifications().getNotification(1) != null
                && text(notifications().getNotification(1)).equals("下载完成，点击安装"));
        assertTrue(download.length() > 0);
        // the installer reads it through the app's provider, with the read grant the intent carries
        Intent install = shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent();
        // Android 12 and later refuse a pending intent that says neither mutable nor immutable
        assertTrue((shadowOf(notifications().getNotification(1).contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://com.valrobex.dodo.update/update/app_update.apk", install.getData().toString());
    }

    @Test
    public void aDownloadNotSignedLikeTheInstalledAppIsThrownAway() throws Exception {
        release("2.0");
        signedDownload(false);

        checkAndUpdate();
        Screens.waitUntil(() -> !download.exists() && notifications().getAllNotifications().isEmpty());
        assertFalse(download.exists());
    }

    @Test
    public void theLatestVersionNeedsNoUpdate() {
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.check_update).performClick();
        Screens.waitWhileTimePasses(() -> Screens.texts(settings).contains("已是最新版本"));
        assertNull(Screens.dialog());
    }
}
