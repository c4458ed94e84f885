/*
 * Static helpers for signing in: format checks for phone numbers and passwords, a registration
 * lookup, login, logout and a year-month comparison. login posts the credentials. On a zero status
 * it stores the returned token, key and user info in ApiClient, AppPreferences and CurrentUser,
 * then connects to RongIM with the token, and the caller's LoginCallback hears of success only
 * after that IM connection succeeds. Each failure path in login reports a status and an optional
 * message to the same callback. logout leaves the IM session, signs off analytics, and clears the
 * API cache and the saved user info.
 */
package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.UserInfo;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

import com.valrobex.dodo.im.IMEventHandler;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserAuth {

    public static void checkRegistered(String phone, JsonHttpResponseHandler jsonResponseHandler) {
        // The phone is appended to the query string as given, and the handler receives the raw
        // JSON reply.
        ApiClient.get("https://api.jobapp.example/user/check_registered?phone=" + phone, jsonResponseHandler);
    }

    public static boolean isValidPhone(String phone) {
        // The whole string must be a 1 followed by exactly ten digits, 11 characters in all.
        // Twelve digits, or a number that starts with 2, fails.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static boolean isValidPassword(String password) {
        // matches() requires the whole string to be 6 to 25 letters, digits or underscores. For
        // example, abc_12 (six characters) passes, while abc12 (five) or anything containing a
        // space or symbol fails.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_]{6,25}", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static void logout() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        MobclickAgent.onProfileSignOff();
        ApiClient.getInstance().cache.clear();
        AppPreferences.getInstance().clearUserInfo();
    }

    /**
     * deviceType is always sent as 0, alongside the device id.
     */
    public static void login(final String phoneNumber, final String password, String deviceId, final LoginCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phoneNumber);
        requestParams.put("password", password);
        requestParams.put("deviceId", deviceId);
        requestParams.put("deviceType", 0);

        ApiClient.post("http://api.jobapp.example/user/login", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                new StringBuilder().append("Login response: ").append(response).append("   ").append(statusCode);
                // falls back to the HTTP status code when the body has no status field
                int status = statusCode;
                try {
                    // A status field in the body overrides the HTTP code. An HTTP 200 reply
                    // without one keeps 200 and is handled below as a failure with status 200.
                    status = response.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 0) {
                    // The phone and password are saved before the user fields are parsed, so they
                    // stay saved even if a later field is missing.
                    AppPreferences.getInstance().setPhoneNumber(phoneNumber, password);
                    try {
                        final String username = response.getString("name");
                        final String userId = response.getString("id");
                        final String userAvatarURL = response.getString("avatar");
                        final String token = response.getString("token");
                        final String key = response.getString("key");
                        // Credentials, preferences and the current user are all set before
                        // Bootstrap.init runs and before the IM connect starts.
                        ApiClient.setCredentials(key, userId);
                        UserInfo userInfo = new UserInfo(userId, username, userAvatarURL);
                        AppPreferences.getInstance().setToken(token);
                        AppPreferences.getInstance().setKey(key);
                        CurrentUser.getInstance().setUserInfo(userInfo);
                        AppPreferences.getInstance().setUserInfo(userInfo);
                        Bootstrap.init();
                        RongIM.connect(token, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String userId) {

                                IMEventHandler imEventHandler = IMEventHandler.getInstance();
                                RongIMClientWrapper.setOnReceiveMessageListener(imEventHandler);
                                RongIMClientWrapper.setConnectionStatusListener(imEventHandler);
                                RongIM.setConversationBehaviorListener(imEventHandler);
                                callback.onSuccess();
                            }

                            @Override
                            public void onTokenIncorrect() {
                                // A rejected token is reported with the IM library's
                                // user-or-password error code and its message.
                                RongIMClient.ErrorCode error = RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR;
                                callback.onFailure(error.getValue(), error.getMessage());
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode error) {
                                new StringBuilder().append("Connect Rong Cloud Failed : ").append(error).append("   ").append(error.getMessage());
                                callback.onFailure(error.getValue(), error.getMessage());
                            }
                        });
                        // The analytics sign-in runs as soon as the connect call is issued, not
                        // after it succeeds.
                        MobclickAgent.onProfileSignIn(userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // status is always 0 on this path, so the caller gets 0 with no message.
                        callback.onFailure(status, null);
                    }
                } else {
                    // A server-side failure passes its status and, if present, its message field
                    // to the caller.
                    String message = null;
                    try {
                        message = response.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onFailure(status, message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // no answer at all (status 0) is a network error, which the callers tell by a negative status
                callback.onFailure(statusCode == 0 ? -1 : statusCode, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                new StringBuilder().append("Login Failed: ").append(statusCode).append("   ").append(responseString);
                // A reply that is not JSON passes its status and the raw body text as the message.
                callback.onFailure(statusCode, responseString);
            }
        });

    }

    /**
     * Compares the two values as plain strings, so the result follows character order. A start
     * equal to the end counts as not after.
     */
    public static boolean isDateNotAfter(String start, String end) {
        // An end of the literal "至今" is replaced by the current year-month from DateFormatter
        // before comparing.
        if (end.equals("至今")) {
            end = DateFormatter.formatYearMonth(Calendar.getInstance().getTime());
        }
        return start.compareTo(end) <= 0;
    }

    /**
     * onSuccess fires only after the IM connection succeeds. onFailure carries a server status, an
     * HTTP code, -1 when there was no reply, or an IM error value.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure(int status, String message);
    }

}
