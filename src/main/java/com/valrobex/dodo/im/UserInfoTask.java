/*
 * Runnable that looks up one user through FriendManager.getUserInfo and reports the outcome to a
 * Callback. A found UserInfo goes to onSuccess; a null result goes to onFailure with code -1 and a
 * fixed message.
 */
package com.valrobex.dodo.im;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.UserInfo;

public final class UserInfoTask implements Runnable {
    final FriendManager friendManager;
    final String userId;
    final Callback callback;

    public UserInfoTask(FriendManager friendManager, String userId, Callback callback) {
        this.friendManager = friendManager;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        UserInfo userInfo = this.friendManager.getUserInfo(this.userId);
        // null means neither the cache nor the API provided both a name and an avatar for this id.
        if (userInfo != null) {
            this.callback.onSuccess(userInfo);
        } else {
            // -1 is not an HTTP status, so callers can tell this case apart from the network
            // failures the other handlers report.
            this.callback.onFailure(-1, "user info is null");
        }
    }
}
