/*
 * Retry action for FriendRequestCallback's Snackbar: each tap sends one more friend request to the
 * user shown by the activity that callback holds.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

final class RetryFriendRequestListener implements View.OnClickListener {

    final FriendRequestCallback callback;

    RetryFriendRequestListener(FriendRequestCallback friendRequestCallback) {
        this.callback = friendRequestCallback;
    }

    @Override
    public final void onClick(View view) {
        UserCenterActivity.sendFriendRequest(this.callback.activity);
    }
}
