package com.valrobex.dodo;

import com.valrobex.dodo.model.UserInfo;
import com.valrobex.dodo.utils.SharedPreferencesManager;
import com.valrobex.dodo.util.StringUtils;

import io.rong.imkit.RongIM;

public class CurrentUser {
    private static final String TAG = "CurrentUser";
    private static CurrentUser instance = new CurrentUser();
    private UserInfo currentUser = null;

    private CurrentUser() {
    }

    public static CurrentUser getInstance() {
        return instance;
    }

    public static String getUserId() {
        return SharedPreferencesManager.getInstance().getCurrentUserId();
    }

    public UserInfo getUserInfo() {
        if (currentUser == null) {
            String id = getUserId();
            String name = SharedPreferencesManager.getInstance().getCurrentUsername();
            String avatar = SharedPreferencesManager.getInstance().getCurrentUserAvatar();
            if (!StringUtils.isNullOrEmpty(id) &&
                    !StringUtils.isNullOrEmpty(name) &&
                    !StringUtils.isNullOrEmpty(avatar)){
                currentUser = new UserInfo(id, name, avatar);
            }
        }
        return currentUser;
    }

    public void setUserInfo(UserInfo user) {
        currentUser = user;
        SharedPreferencesManager.getInstance().setCurrentUsername(user.getName())
                .setCurrentUserID(user.getUserId())
                .setCurrentUserAvatarURL(user.avatarUrl);
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    public String getToken() {
        return SharedPreferencesManager.getInstance().getToken();
    }

    public RongIM.LocationProvider.LocationCallback locationCallback = null;

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return locationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        this.locationCallback = lastLocationCallback;
    }
}
