/*
 * Wraps a SharedPreferences store behind one shared instance and reads and writes the user's
 * location, the login session (token, key, user id, name, avatar), a remembered phone number and
 * password, the pages whose guide has been shown, and an event province filter. Every method goes
 * through the public preferences field, so that field must be assigned before any other member is
 * called. Writes use apply(), which queues the disk write instead of blocking. The location
 * setters return the instance so calls can be chained.
 */
package com.valrobex.dodo.util;

import android.content.SharedPreferences;

import com.valrobex.dodo.model.NamePairModel;
import com.valrobex.dodo.model.UserInfo;

public final class AppPreferences {
    /**
     * Created eagerly when the class loads, but it holds no store until preferences is set from
     * outside.
     */
    private static AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    /**
     * Stays null until assigned; any getter or setter called before then throws a
     * NullPointerException.
     */
    public SharedPreferences preferences = null;

    /**
     * SharedPreferences has no double type, so the value is kept as the raw long bits of the
     * double. When nothing is saved, the default bits decode back to -1.0.
     */
    public double getLongitude() {
        return Double.longBitsToDouble(
                preferences.getLong("longitude", Double.doubleToLongBits(-1)));
    }

    /**
     * Stores the exact bit pattern, so getLongitude returns the identical double, NaN and -0.0
     * included.
     */
    public AppPreferences setLongitude(double longitude) {
        preferences.edit().putLong("longitude", Double.doubleToLongBits(longitude)).apply();
        return this;
    }

    public double getLatitude() {
        return Double.longBitsToDouble(
                preferences.getLong("latitude", Double.doubleToLongBits(-1)));
    }

    public AppPreferences setLatitude(double latitude) {
        preferences.edit().putLong("latitude", Double.doubleToLongBits(latitude)).apply();
        return this;
    }

    public String getUserId() {
        return preferences.getString("userId", null);
    }

    /**
     * Writes name, id and avatar in one edit, so they are applied together.
     */
    public void setUserInfo(UserInfo userInfo) {
        preferences.edit().putString("username", userInfo.getName()).putString("userId", userInfo.getUserId())
                .putString("userAvatarURL", userInfo.avatarUrl).apply();
    }

    public void setToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    public void setKey(String key) {
        preferences.edit().putString("key", key).apply();
    }

    public void setPhoneNumber(String phoneNumber, String password) {
        preferences.edit().putString("save_phone_number", phoneNumber).putString("save_password", password).apply();
    }

    /**
     * Removes only the session entries. The key, the saved phone number and password, the location
     * and the guide list all survive.
     */
    public void clearUserInfo() {
        preferences.edit().remove("token").remove("username").remove("userId").remove("userAvatarURL").apply();
    }

    /**
     * 获取已经保存的账号
     *
     * @return 一对用户名和密码
     */
    public NamePairModel getSavedCredentials() {
        // Missing entries come back as empty strings, so the returned pair never holds null.
        String save_username = preferences.getString("save_phone_number", "");
        String save_password = preferences.getString("save_password", "");
        return new NamePairModel(save_username, save_password);
    }

    /**
     * 问责当前的页面是否显示过新手指引
     *
     * @param activityName 当前页面的名字
     * @return 是否显示过新手指引
     */
    public boolean isGuideShown(String activityName) {
        boolean result = false;
        // Returning early also keeps an empty name from matching the empty first element that
        // split yields for the stored "|A|B" form.
        if (activityName == null || "".equalsIgnoreCase(activityName)) {
            return result;
        }
        String value = preferences.getString("guide_activity", "");
        // The stored value is a "|"-joined list, so "|Main|Detail" splits into "", "Main" and
        // "Detail"; the comparison ignores case.
        String[] stringsNames = value.split("\\|");
        for (String stringName : stringsNames) {
            if (activityName.equalsIgnoreCase(stringName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setGuideShown(String activityName) {
        // Always appends "|" plus the name, even if it is already listed. Duplicates do not change
        // the result of isGuideShown.
        preferences.edit().putString("guide_activity", preferences.getString("guide_activity", "") + "|" + activityName).apply();
    }

    /**
     * 检查参数是否为""，目前不做任何处理
     *
     * @param value 需要检查的值
     */
    public static void checkNotEmpty(String value) {
        if (value != null && "".equalsIgnoreCase(value)) {
        }
    }

    public String getEventFilterProvince() {
        return preferences.getString("param_event_filter_province", null);
    }
}
