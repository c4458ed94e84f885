/*
 * Supplies user profiles to the RongIM kit by asking the FriendManager singleton, which may call
 * the user API for ids it has not cached.
 */
package com.valrobex.dodo.im;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 融云IM用户信息提供者，内部使用FriendManager
 */
public final class ImUserInfoProvider implements RongIM.UserInfoProvider {

    /**
     * 获取用户信息，找不到时返回null
     *
     * @param userId 用户id
     * @return 用户信息
     */
    @Override
    public final UserInfo getUserInfo(String userId) {
        // null comes back when neither the cache nor the API provides both a name and an avatar.
        UserInfo info = FriendManager.getInstance().getUserInfo(userId);
        if (info != null) {
            new StringBuilder("get user info: ").append(info.getName()).append("\t").append(info.getUserId())
                    .append("\t").append(info.getPortraitUri());
        }
        return info;
    }
}
