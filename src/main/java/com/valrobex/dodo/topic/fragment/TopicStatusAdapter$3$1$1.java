/*
 * Callback for the report menu entry. On success it shows the complain_success message in a long
 * Snackbar on the fragment's view; a failure gives no feedback.
 */
package com.valrobex.dodo.topic.fragment;

import android.support.design.widget.Snackbar;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;

final class TopicStatusAdapter$3$1$1 implements Callback {
    final TopicStatusAdapter$3$1 menuListener;

    TopicStatusAdapter$3$1$1(TopicStatusAdapter$3$1 menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onSuccess(Object response) {
        // The fragment is reached through the menu listener, then the long-press listener, then
        // the adapter.
        Snackbar.make(this.menuListener.longClickListener.adapter.fragment.getView(), this.menuListener.longClickListener.adapter.fragment.getString(R.string.complain_success), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
