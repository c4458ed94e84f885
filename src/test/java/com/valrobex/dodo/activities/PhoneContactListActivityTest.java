package com.valrobex.dodo.activities;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactListActivityTest {
    /** The phone's address book, registered for this test only: rows go in through insert. */
    public static final class AddressBook extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(Phone._ID) ? Integer.valueOf(i + 1) : rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
        AddressBook.rows.clear();
        Robolectric.setupContentProvider(AddressBook.class, Phone.CONTENT_URI.getAuthority());
    }

    private static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    private static PhoneContactListActivity openAndAllow() {
        PhoneContactListActivity activity = Screens.start(PhoneContactListActivity.class);
        assertTrue(Screens.allowPermissions(activity));
        return activity;
    }

    @Test
    public void matchesTheAddressBookAndSendsARequest() {
        contact("刘洋", "+86 138-0000-0004");
        contact("李娜", "13800000002");
        contact("小明", "13900000000");
        contact("赵磊", "13800000006");
        PhoneContactListActivity activity = openAndAllow();
        Screens.waitUntil(() -> Screens.texts(activity).contains("小明"));

        assertEquals(Arrays.asList("刘洋", "蓝鲸互联 产品经理", "加为好友", "李娜", "北京大学 软件工程", "已添加", "小明", "邀请"),
                Screens.texts(activity).subList(0, 8));
        Screens.click(activity, "加为好友");
        assertTrue(Screens.texts(activity).contains("等待验证"));
        Screens.waitUntil(() -> !StubServer.pendingFriendRequests("4").isEmpty());
        assertEquals(Collections.singletonList("1"), StubServer.pendingFriendRequests("4"));
    }

    @Test
    public void invitesAContactWhoIsNotHereBySms() {
        contact("小明", "13900000000");
        PhoneContactListActivity activity = openAndAllow();
        Screens.waitUntil(() -> Screens.texts(activity).contains("邀请"));

        shadowOf(activity).clearNextStartedActivities();
        Screens.click(activity, "邀请");
        Screens.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("sms:13900000000"), sms.getData());
        assertTrue(sms.getStringExtra("sms_body").contains("ZW2024"));
    }

    @Test
    public void anEmptyAddressBookShowsTheFailure() {
        PhoneContactListActivity activity = openAndAllow();
        Screens.waitUntil(() -> Screens.texts(activity).contains("读取通讯录失败"));
    }

    @Test
    public void aDeniedPermissionShowsTheFailure() {
        contact("小明", "13900000000");
        PhoneContactListActivity activity = Screens.start(PhoneContactListActivity.class);
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(Screens.texts(activity).contains("读取通讯录失败"));
        Screens.settle(300);
        assertTrue(StubServer.userByPhone("13800000001").optJSONArray("contacts") == null);
    }
}
