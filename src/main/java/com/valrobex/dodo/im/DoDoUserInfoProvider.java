/*
 * Answers RongIM's user info lookups from `FriendManager`, logging each entry found and returning
 * null unchanged when none exists.
 */
package com.valrobex.dodo.im;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class DoDoUserInfoProvider implements RongIM.UserInfoProvider {
    private static final String TAG = "DoDoUserInfoProvider";

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = FriendManager.getInstance().getUserInfo(userId);
        if (userInfo != null) {
            Log.e(TAG, "get user info: " + userInfo.getName() + "\t" + userInfo.getUserId() + "\t" + userInfo.getPortraitUri());
        }
        return userInfo;
    }
}
