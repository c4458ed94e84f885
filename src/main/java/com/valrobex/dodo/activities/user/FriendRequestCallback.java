/*
 * Reports the result of sending a friend request from a UserCenterActivity. A true result shows a
 * long "request sent" Snackbar. A false result or a failed request shows a failure Snackbar whose
 * retry action calls UserCenterActivity.sendFriendRequest, and that call starts a new request with
 * a new callback.
 */
package com.valrobex.dodo.activities.user;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Callback;

final class FriendRequestCallback implements Callback {

    final UserCenterActivity activity;

    FriendRequestCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // data is cast and unboxed as a Boolean, so any other type, or null, throws before a
        // Snackbar is shown.
        if ((Boolean) data) {
            Snackbar.make(activity.getContentView(), activity.getString(R.string.user_center_add_friend_request_sent), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(activity.getContentView(), activity.getString(R.string.user_center_add_friend_failed_and_try_again), Snackbar.LENGTH_LONG).setAction(R.string.try_again, new RetryFriendRequestListener(this)).show();
        }
    }

    @Override
    public final void onFailure(int statusCode, String error) {
        new StringBuilder("statusCode:").append(statusCode).append("\terror:").append(error);
        // Shows the same message and retry as a false result, but with an anonymous listener in
        // place of RetryFriendRequestListener.
        Snackbar.make(activity.getContentView(),
                activity.getString(R.string.user_center_add_friend_failed_and_try_again),
                Snackbar.LENGTH_LONG)
                .setAction(R.string.try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterActivity.sendFriendRequest(activity);
                    }
                })
                .show();
    }
}
