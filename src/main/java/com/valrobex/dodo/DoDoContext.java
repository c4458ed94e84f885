package com.valrobex.dodo;

import com.valrobex.dodo.model.UserInfo;
import com.valrobex.dodo.utils.SharedPreferencesManager;
import com.valrobex.dodo.utils.StringUtils;

import io.rong.imkit.RongIM;

public class DoDoContext {
    private static final String TAG = "DoDoContext";
    private static DoDoContext instance = new DoDoContext();
    private UserInfo currentUser = null;

    private DoDoContext() {
    }

    public static DoDoContext getInstance() {
        return instance;
    }

    public String getCurrentUserId() {
        return SharedPreferencesManager.getInstance().getCurrentUserId();
    }

    public UserInfo getCurrentUser() {
        if (currentUser == null) {
            String id = getCurrentUserId();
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

    public void setCurrentUser(UserInfo user) {
        currentUser = user;
        SharedPreferencesManager.getInstance().setCurrentUsername(user.getName())
                .setCurrentUserID(user.getUserId())
                .setCurrentUserAvatarURL(user.getAvatarURL());
    }

    private RongIM.LocationProvider.LocationCallback mLastLocationCallback = null;

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        this.mLastLocationCallback = lastLocationCallback;
    }
}
