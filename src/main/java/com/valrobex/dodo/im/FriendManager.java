/*
 * Process-wide singleton that answers user-info lookups from an in-memory map, asking UserApi only
 * for ids not yet cached. It also posts add-friend requests and reads phone numbers from the
 * device contacts. userInfoCache and lastCursor are package-private so the response handlers in
 * this package can update them when a request completes. addFriend wraps one id in a list for
 * addFriends, and loadPhoneContacts is static and uses no manager state.
 */
package com.valrobex.dodo.im;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.util.StringUtils;

import cz.msebera.android.httpclient.Header;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;

import com.valrobex.dodo.model.PhoneContactInfo;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.model.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 好友管理器，实现了本地好友列表数据的管理与用户信息获取，网络部分请求使用<code>com.valrobex.dodo.api</code>下的API接口类
 * <p/>
 * 当获取用户数据时，应优先调用此管理器，只有当获取不到的时候才向服务器请求。
 *
 */
public final class FriendManager {

    /**
     * 用户可以获取的好友范围
     */
    public enum FriendScope {
        /**
         * Each constant carries the lowercase label that toString returns, for example SCHOOLMATE
         * prints as "schoolmate".
         */
        ALL("all"),
        SCHOOLMATE("schoolmate"),
        FELLOW("fellow");

        public String label;

        FriendScope(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return label;
        }
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FriendManager instance = new FriendManager();

    /**
     * 用户信息缓存字典
     */
    HashMap<String, UserInfo> userInfoCache;

    /**
     * 分页加载好友列表时上一次的加载游标
     */
    String lastCursor;

    /**
     * 获取单例
     *
     * @return FriendManager实例
     */
    public static FriendManager getInstance() {
        return instance;
    }

    /**
     * 私有构造器，初始化字段数据
     */
    private FriendManager() {
        // Keyed by user id; getUserInfo and FriendListLoadHandler add entries and no method here
        // removes them.
        userInfoCache = new HashMap<>();
        // Empty until FriendPageHandler stores the "last" value of a loaded page.
        lastCursor = "";
    }

    /**
     * 根据用户id获取用户信息，若从API获取好友列表，则预加载了整个列表的信息，故在调用API接口时刷新即可。
     */
    @Nullable
    public final UserInfo getUserInfo(String userID) {
        // Cached ids are answered without any network call.
        if (userInfoCache.containsKey(userID)) {
            return userInfoCache.get(userID);
        }
        // One-element arrays let the anonymous callback hand values back to this method, since a
        // captured local must be effectively final.
        final String[] names = new String[1];
        final String[] avatars = new String[1];
        // The arrays are read as soon as this call returns, so they hold values only if onSuccess
        // has run by then; onFailure leaves both null.
        UserApi.getUserInfo(userID, new Callback<UserBasicInfo>() {
            @Override
            public final void onSuccess(UserBasicInfo result) {
                names[0] = result.userName;
                avatars[0] = result.avatarUrl;
            }

            @Override
            public final void onFailure(int errorCode, String errorMsg) {
            }
        }, true);
        // Both name and avatar must be non-empty. Otherwise nothing is cached and null is
        // returned, so the next lookup of the same id asks the API again.
        if (!StringUtils.isNullOrEmpty(names[0]) &&
                !StringUtils.isNullOrEmpty(avatars[0])) {
            UserInfo info = new UserInfo(userID, names[0], avatars[0]);
            userInfoCache.put(userID, info);
            return info;
        }
        return null;
    }

    /**
     * 向后台请求添加好友
     */
    public final void addFriend(String userID, final Callback<Boolean> callback) {
        ArrayList<String> userIDs = new ArrayList<>();
        // A single id becomes a one-element list so both entry points send the same request body.
        userIDs.add(userID);
        addFriends(userIDs, callback);
    }

    /**
     * 向后台请求添加好友
     */
    public final void addFriends(final ArrayList<String> userIDs, @Nullable final Callback<Boolean> callback) {
        RequestParams params = new RequestParams();
        CurrentUser.getInstance();
        // The body carries the signed-in user's id under "id" and all target ids under
        // "friend_id".
        params.put("id", CurrentUser.getUserId());
        params.put("friend_id", userIDs);
        ApiClient.post("http://api.friends.example/friend/add", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The callback is optional here, unlike in FriendAddHandler, so each notification
                // is guarded.
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (callback != null) {
                    callback.onFailure(statusCode, responseString);
                }
                String.format("addFriend Failed [%d]: %s", statusCode, responseString);
            }

            // loopj hands a failure with a JSON or empty body to this form, not to the one above
            @Override
            public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes JSON-bodied failures through the string form so the same null check and
                // callback apply.
                onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
            }
        });
    }

    /**
     * 从手机联系人列表中获取好友列表
     */
    public static ArrayList<PhoneContactInfo> loadPhoneContacts(Context context) {
        ArrayList<PhoneContactInfo> phoneContacts = new ArrayList<>();
        // Reads phone-number rows from the contacts provider, sorted by display name in ascending
        // order.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone._ID,
        };
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, projection, null, null, sortOrder);
        // Moves to the first row; the loop below stops once the cursor passes the last row.
        cursor.moveToFirst();
        // iterate over the contacts
        while (!cursor.isAfterLast()) {
            String phoneNumber = cursor.getString(cursor.getColumnIndex(projection[0]));
            String name = cursor.getString(cursor.getColumnIndex(projection[1]));
            int contactID = cursor.getInt(cursor.getColumnIndex(projection[2]));
            // Rows whose number is blank are skipped, so they produce no entry.
            if (!StringUtils.isBlank(phoneNumber)) {
                //去掉所有非数字字符，截取后11位
                phoneNumber = phoneNumber.replaceAll("[^\\d]", "");
                int digit = phoneNumber.length();
                // For example "12-345-678-90123" has 13 digits after stripping and becomes
                // "34567890123"; numbers of 11 digits or fewer are kept whole.
                if (digit > 11) {
                    phoneNumber = phoneNumber.substring(digit - 11, digit);
                }
                // The numeric row id is stored as text alongside the display name and the
                // normalized number.
                PhoneContactInfo contact = new PhoneContactInfo(String.valueOf(contactID), name, phoneNumber);
                phoneContacts.add(contact);
            }
            // retrieve the next row
            cursor.moveToNext();
        }
        // Closed after the loop, once every row has been read.
        cursor.close();
        return phoneContacts;
    }
}
