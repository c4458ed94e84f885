/*
 * Shows the outcome of a friend request sent from PhoneContactListFragment as a Snackbar on that
 * fragment's view. A true result confirms the request was sent. A false result or a failure shows
 * an error with a try-again action, which calls FriendManager.addFriend again with a fresh
 * AddFriendCallback for the same user, so the user can retry as often as they like.
 */
package com.valrobex.dodo.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.im.FriendManager;

final class AddFriendCallback implements Callback {
    /**
     * Fragment whose view hosts the Snackbar; it is kept so a retry can build a new callback for
     * the same screen.
     */
    final PhoneContactListFragment fragment;
    final String userId;

    AddFriendCallback(PhoneContactListFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Object res) {
        // The view is null before the fragment's view is created or after it is destroyed;
        // Snackbar.make needs a view, so in that case the result is dropped.
        if (fragment.getView() == null) {
            return;
        }
        // res must be a Boolean; a null or another type makes this unboxing cast throw.
        if ((Boolean) res) {
            Snackbar.make(fragment.getView(), fragment.getString(R.string.user_center_add_friend_request_sent), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar snackbar = Snackbar.make(fragment.getView(), fragment.getString(R.string.user_center_add_friend_failed_and_try_again), Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.try_again, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    FriendManager.getInstance().addFriend(userId, new AddFriendCallback(fragment, userId));
                }
            });
            snackbar.show();
        }
    }

    @Override
    public final void onFailure(int statusCode, String error) {
        new StringBuilder("statusCode:").append(statusCode).append("\terror:").append(error);
        if (fragment.getView() == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(fragment.getView(), fragment.getString(R.string.user_center_add_friend_failed_and_try_again), Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.try_again, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FriendManager.getInstance().addFriend(userId, new AddFriendCallback(fragment, userId));
            }
        });
        snackbar.show();
    }
}
