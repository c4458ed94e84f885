/*
 * Retry action for FriendAcceptCallback's Snackbar: each tap accepts the request again for the
 * activity that callback holds.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

final class FriendAcceptRetryListener implements View.OnClickListener {
    final FriendAcceptCallback callback;

    FriendAcceptRetryListener(FriendAcceptCallback friendAcceptCallback) {
        this.callback = friendAcceptCallback;
    }

    @Override
    public final void onClick(View view) {
        UserCenterActivity.acceptFriendRequest(callback.activity);
    }
}
