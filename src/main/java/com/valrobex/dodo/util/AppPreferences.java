package com.valrobex.dodo.util;

import android.content.SharedPreferences;

import com.valrobex.dodo.model.NamePairModel;

public final class AppPreferences {
    private static AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    public SharedPreferences preferences = null;

    public double getLongitude() {
        return Double.longBitsToDouble(
                preferences.getLong("longitude", -1));
    }

    public AppPreferences setLongitude(double longitude) {
        preferences.edit().putLong("longitude", Double.doubleToLongBits(longitude)).apply();
        return this;
    }

    public double getLatitude() {
        return Double.longBitsToDouble(
                preferences.getLong("latitude", -1));
    }

    public AppPreferences setLatitude(double latitude) {
        preferences.edit().putLong("latitude", Double.doubleToLongBits(latitude)).apply();
        return this;
    }

    public String getUserId() {
        return preferences.getString("userId", null);
    }

    public void clearUserInfo() {
        preferences.edit().remove("token").remove("username").remove("userId").remove("userAvatarURL").apply();
    }

    /**
     * 获取已经保存的账号
     *
     * @return 一对用户名和密码
     */
    public NamePairModel getSavedCredentials() {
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
        if (activityName == null || "".equalsIgnoreCase(activityName)) {
            return result;
        }
        String value = preferences.getString("guide_activity", "");
        String[] stringsNames = value.split("\\|");
        for (String stringName : stringsNames) {
            if (activityName.equalsIgnoreCase(stringName)) {
                result = true;
                break;
            }
        }
        return result;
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
