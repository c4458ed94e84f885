/*
 * Adds a "send resume" button to the RongIM input extension panel. A click builds a
 * ResumeMessageContent holding the signed-in user's id and name and sends it as a private message
 * to the conversation whose target id ConversationActivity keeps in a static field. Success is
 * silent; an error shows a short toast with the error code.
 */
package com.valrobex.dodo.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.ConversationActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 简历发送插件
 */
public final class ResumeSendPlugin extends InputProvider.ExtendProvider {

    public ResumeSendPlugin(RongContext context) {
        super(context);
    }

    @Override
    public final Drawable obtainPluginDrawable(Context context) {
        // The icon comes from the app's drawable resources.
        return context.getResources().getDrawable(R.drawable.send_resume);
    }

    @Override
    public final CharSequence obtainPluginTitle(Context context) {
        return "发送简历";
    }

    /**
     * 用户点击发送简历插件之后的动作
     */
    @Override
    public final void onPluginClick(View view) {
        // Read at click time from a static field, so the message goes to whichever conversation
        // ConversationActivity last recorded.
        String conversationId = ConversationActivity.conversationTargetId;
        // Captured as final so the asynchronous error callback can still show a toast after this
        // method returns.
        final Context viewContext = view.getContext();
        ResumeMessageContent message = new ResumeMessageContent();
        CurrentUser.getInstance();
        message.setUserId(CurrentUser.getUserId());
        // Both id and name come from the signed-in user, so the receiver sees the sender's own
        // resume.
        message.setName(CurrentUser.getInstance().getUserInfo().getName());
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,
                conversationId, message, "您收到一条简历消息", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public final void onSuccess(Integer messageId) {

                    }

                    @Override
                    public final void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        // The error code is appended as text, so the toast names the specific
                        // RongIM failure.
                        String errorMsg = "发送失败，错误码 = " + errorCode;
                        Toast.makeText(viewContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; the plugin starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
