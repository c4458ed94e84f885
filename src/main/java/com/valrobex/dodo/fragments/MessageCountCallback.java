/*
 * Receives the unread message count requested in TopicFragment.onCreateView. When the count is
 * above zero, it switches the moments reminder button to its enabled image and shows the
 * notification dot.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;

final class MessageCountCallback implements Callback {
    final TopicFragment fragment;

    MessageCountCallback(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(int code, String message) {
        String tag = TopicFragment.TAG;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to Integer; a count of zero leaves the indicator off.
        int count = (Integer) result;
        if (count > 0) {
            this.fragment.momentRemindButton.setImageResource(R.drawable.notification_enabled);
            this.fragment.momentNotificationIcon.setVisibility(View.VISIBLE);
        }
    }
}
