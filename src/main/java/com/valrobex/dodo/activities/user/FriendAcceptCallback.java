/*
 * Reports the result of accepting a friend request made from a UserCenterActivity. A true result
 * hides that screen's add-friend button. A false result or a failed request shows a long Snackbar
 * whose retry action calls UserCenterActivity.acceptFriendRequest again, and that call builds a
 * new callback each time.
 */
package com.valrobex.dodo.activities.user;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;

final class FriendAcceptCallback implements Callback {

    /**
     * Held so the results can reach the screen's views and be handed on to
     * FriendAcceptRetryListener.
     */
    final UserCenterActivity activity;

    FriendAcceptCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // data is cast and unboxed as a Boolean, so anything else, or null, throws here.
        if (((Boolean) data)) {
            activity.addFriend.setVisibility(View.GONE);
        } else {
            Snackbar.make(activity.getContentView(), activity.getString(R.string.user_center_accept_friend_failed_and_try_again), Snackbar.LENGTH_LONG).setAction(R.string.try_again, new FriendAcceptRetryListener(this)).show();
        }
    }

    @Override
    public void onFailure(int statusCode, String error) {
        new StringBuilder("statusCode:").append(statusCode).append("\terror:").append(error);
        // Shows the same message and retry as the false case, using an anonymous listener in place
        // of FriendAcceptRetryListener.
        Snackbar.make(activity.getContentView(), activity.getString(R.string.user_center_accept_friend_failed_and_try_again), Snackbar.LENGTH_LONG).setAction(R.string.try_again, new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                UserCenterActivity.acceptFriendRequest(activity);
            }
        }).show();
    }
}
