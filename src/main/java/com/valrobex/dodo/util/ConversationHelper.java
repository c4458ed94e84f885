/*
 * Provides static helpers over the Rong IM SDK for looking up, opening, marking read and deleting
 * conversations. getLastSentTime re-reads the conversation through getConversation rather than
 * using the timestamp already on the passed object. The mark-read and delete calls are
 * asynchronous and return nothing to the caller.
 */
package com.valrobex.dodo.util;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public final class ConversationHelper {
    public static Conversation getConversation(Conversation.ConversationType type, String targetId) {
        // Looks the conversation up in the IM client by type and target id. getLastSentTime treats
        // a null result as having no stored conversation.
        return RongIMClient.getInstance().getConversation(type, targetId);
    }

    public static void clearUnreadMessages(final Conversation conversation) {
        // A null conversation is ignored and no SDK call is made.
        if (conversation == null) {
            return;
        }
        // clearMessagesUnreadStatus returns before the SDK finishes. Its outcome reaches only the
        // callback below, which only builds a message text and does not pass the result on to
        // anyone.
        RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public final void onSuccess(Boolean isSuccessful) {
                new StringBuilder("clear unread messages in conversation (").append(conversation.getTargetId()).append(") with name ").append(conversation.getConversationTitle()).append(" success : ").append(isSuccessful);
            }

            @Override
            public final void onError(RongIMClient.ErrorCode errorCode) {
                new StringBuilder("clear unread messages in conversation (").append(conversation.getTargetId()).append(") with name ").append(conversation.getConversationTitle()).append(" failed : ").append(errorCode);
            }
        });
    }

    /**
     * Returns 0 when the argument is null or the IM client has no stored conversation for its type
     * and target id; otherwise returns the sent time of the stored copy.
     */
    public static long getLastSentTime(Conversation conversation) {
        long sentTime = 0L;
        if (conversation != null) {
            Conversation storedConversation = ConversationHelper.getConversation(conversation.getConversationType(), conversation.getTargetId());
            if (storedConversation != null) {
                sentTime = storedConversation.getSentTime();
            }
        }
        return sentTime;
    }

    public static void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
        // Hands off to the SDK to open its chat screen for the given target, showing title as the
        // screen title.
        RongIM.getInstance().startConversation(context, conversationType, targetId, title);
    }

    public static void removeConversation(Conversation.ConversationType type, String targetId) {
        // Deletion is asynchronous, and its success or error stays inside this callback.
        RongIMClient.getInstance().removeConversation(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public final void onSuccess(Boolean aBoolean) {
                new StringBuilder("remove conversation success : ").append(aBoolean);
            }

            @Override
            public final void onError(RongIMClient.ErrorCode errorCode) {
                new StringBuilder("remove conversation failed : ").append(errorCode.getMessage());
            }
        });
    }

}
