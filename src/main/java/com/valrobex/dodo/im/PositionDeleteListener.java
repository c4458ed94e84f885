/*
 * Handles the long-press dialog on a shared-position message: choosing item 0 deletes that message
 * through the RongIM client, and any other index does nothing.
 */
package com.valrobex.dodo.im;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ArraysDialogFragment;

/**
 * 长按删除消息对话框监听
 */
final class PositionDeleteListener implements ArraysDialogFragment.OnArraysDialogItemListener {
    final SharedPositionMessageProvider provider;
    final UIMessage message;

    PositionDeleteListener(SharedPositionMessageProvider provider, UIMessage message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public final void OnArraysDialogItemClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The dialog built in SharedPositionMessageProvider has one item, so index 0 is
                // the delete entry; the null callback means the result is not reported.
                RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{message.getMessageId()}, null);
                break;
        }
    }
}
