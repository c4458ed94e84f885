/*
 * Checks the format of phone numbers and passwords, asks the server whether a phone is registered,
 * and runs login and logout. login posts hashed credentials. On a status-0 reply it saves the
 * login info, stores credentials, the token and the current user, uploads the location and
 * connects to Rong Cloud. The LoginCallback hears success only after that connection succeeds, and
 * hears failure from whichever step fails. logout ends the Rong Cloud session and clears the
 * stored session keys. normalTimeBucket checks that a begin period does not come after an end
 * period.
 */
package com.valrobex.dodo.utils;

import android.util.Log;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.im.DoDoIMListener;
import com.valrobex.dodo.model.UserInfo;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {
    public static final String TAG = "UserUtil";

    /**
     * The phone number is appended to the query as given, and the handler receives the server's
     * reply directly.
     */
    public static void checkRegistered(String phoneNumber, JsonHttpResponseHandler handler) {
        ApiClient.get("http://api.app.example/user/check_registered?phone=" + phoneNumber, handler);
    }

    public static boolean isLegalPhoneNumber(String phoneNumber) {
        //11 digit base 10 number
        Pattern pattern = Pattern.compile("[0-9]{11}", Pattern.CASE_INSENSITIVE);
        // matches() requires the whole string to be exactly 11 digits, so a 10-digit string, or
        // one with spaces or a leading plus sign, fails; a null input throws.
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    public static boolean isLegalPassword(String password) {
        //6-16 digits letters or '_'
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_]{6,16}", Pattern.CASE_INSENSITIVE);
        // Applies the same whole-string rule; the case-insensitive flag changes nothing because
        // both letter cases are already listed.
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Skips the Rong Cloud logout when RongIM has no instance; the local session keys are cleared
     * in both cases.
     */
    public static void logout() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }//退出融云
        Log.e(TAG, "LOG OUT");
        SharedPreferencesManager.getInstance().logout();
    }

    public static void login(final String phoneNumber, final String password, String deviceId, final
    LoginCallback callback) {

        RequestParams params = new RequestParams();
        params.put("phone", phoneNumber);
        // The server receives the SHA-1 of the password, not the plain text.
        params.put("password", EncryptionUtils.SHA1(password));
        params.put("deviceId", deviceId);
        params.put("deviceType", 0);

        //发送网络请求
        ApiClient.post("http://api.app.example/user/login", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "Login response status: " + statusCode);

                // falls back to the HTTP status code when the body has no "status"
                int status = statusCode;
                try {
                    status = response.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only status 0 counts as success. Any other status, whether from the body or from
                // the HTTP code when the body lacks one, goes to onFail with the body's message.
                if (status == 0) {
                    //保存AutoLogin登录用户信息
                    SharedPreferencesManager.getInstance().saveLoginInfo(phoneNumber, password);

                    //登录成功,连接融云
                    try {
                        // If any of these five fields is missing, JSONException ends in
                        // onFail(status, null), and the credential and token setup below is
                        // skipped.
                        String username = response.getString("name");
                        String userId = response.getString("id");
                        String userAvatarUrl = response.getString("avatar");
                        String token = response.getString("token");
                        String securityKey = response.getString("key");

                        ApiClient.setCredentials(securityKey,userId);
                        ApiClient.setCredentials(securityKey, userId);
                        // Only the token is written to preferences here; the id, name and avatar
                        // go to CurrentUser.
                        saveCurrentUserInfo(token,new UserInfo(userId, username, userAvatarUrl));

                        LocationUtils.uploadCurrentLocation();
                        // callback.onSuccess is not called here but from connectToRongCloud once
                        // the IM connection succeeds, so login completes only after both steps.
                        connectToRongCloud(token, callback);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFail(status, null);
                    }
                } else { //服务器返回错误
                    // Stays null when the error body has no message field.
                    String message = null;
                    try {
                        message = response.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onFail(status, message);
                }
            }

            // Reached when the body could not be parsed as JSON; the raw text is passed on as the
            // message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable error) {
                Log.e(TAG, "Login Failed: " + statusCode + "   " + responseString);
                callback.onFail(statusCode,responseString);
            }

            // Reached for an error status with a JSON body; optString with a null fallback keeps
            // the message null instead of throwing.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                Log.e(TAG, "Login Failed: " + statusCode + "   " + errorResponse);
                String message = null;
                if (errorResponse != null) {
                    message = errorResponse.optString("message", null);
                }
                callback.onFail(statusCode, message);
            }


        });
    }

    private static void saveCurrentUserInfo(String token,UserInfo currentUser) {
        // 保存用户信息,token&username&userId&UserAvatar.
        SharedPreferencesManager.getInstance().setToken(token);

        CurrentUser.getInstance().setUserInfo(currentUser);
    }

    /**
     * Each of the three outcomes calls the callback exactly once: onTokenIncorrect reports -1,
     * onError passes the SDK's numeric code and message, and onSuccess reports success.
     */
    public static void connectToRongCloud(String token, final LoginCallback callback) {
        Log.e(TAG, "connect to rong cloud");
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "Rong Cloud Token Incorrect");
                callback.onFail(-1, "Rong Cloud Token Incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                Log.e(TAG, "Connected to Rong Cloud with user ID : " + userId);
                // Set the listener after connecting.
                DoDoIMListener listener = DoDoIMListener.getInstance();
                // One shared listener receives messages, connection status changes and
                // conversation events. All three are registered before callback.onSuccess, so they
                // are in place when the caller continues.
                RongIMClientWrapper.setOnReceiveMessageListener(listener);

                // Set connection status listener.
                RongIMClientWrapper.setConnectionStatusListener(listener);

                // Set conversation behavior listener.
                RongIM.setConversationBehaviorListener(listener);

                // 成功后回调
                callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "Connect Rong Cloud Failed : " + errorCode + "   " + errorCode.getMessage
                        ());
                callback.onFail(errorCode.getValue(), errorCode.getMessage());
            }
        });
    }


    /**
     * The status in onFail may be a server status, an HTTP status, -1 for a rejected IM token, or
     * a Rong Cloud error code value.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFail(int status, String message);
    }




    /**
     * Compares "year-month" strings character by character, so both must use the same zero-padded
     * layout for string order to match time order; for example, month "05" sorts before "11"
     * because '0' < '1'. Equal periods return true.
     */
    public static boolean normalTimeBucket(String begin, String end) {
        // A null end throws here, because equals is called on end.
        if (end.equals("至今")) {
            Calendar calendar = Calendar.getInstance();
            // The open-ended marker 至今 ("until now") is replaced by the current year and month;
            // Calendar.MONTH is zero-based, hence the +1.
            end = calendar.get(Calendar.YEAR) + "-" + DateUtil.addZeroForUnit(calendar.get(Calendar.MONTH) + 1);
        }
        return begin.compareTo(end) <= 0;
    }
}
