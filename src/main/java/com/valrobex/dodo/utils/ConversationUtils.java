package com.valrobex.dodo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.valrobex.dodo.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

public class ConversationUtils {

    private static final String TAG = "ConversationUtils";

    /**
     * 获取指定Conversation的消息未读数
     * @param conversation 一个会话
     * @return 未读消息数
     */
    public static int getUnreadMessageCount(Conversation conversation) {
        return conversation.getUnreadMessageCount();
    }

    public static int getTotalUnreadMessageCount() {
        return RongIMClient.getInstance().getTotalUnreadCount();
    }

    /**
     * 获取指定的Conversation
     * @param conversationType conversation的类型
     * @param targetId 要对话的目标id
     * @return 返回一个会话对象
     */
    public static Conversation getConversation(Conversation.ConversationType conversationType, String targetId) {
        return RongIMClient.getInstance().getConversation(conversationType, targetId);
    }

    /**
     * 清除消息的未读状态
     * @param conversation 会话
     */
    public static void clearUnreadMessages(Conversation conversation) {
        if (conversation != null) {
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(
                    conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            Log.e(TAG, "clear unread messages in conversation (" + conversation.getTargetId() + ") with name " + conversation.getConversationTitle() +
                                            " success : " + aBoolean);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Log.e(TAG, "clear unread messages in conversation (" + conversation.getTargetId() + ") with name " + conversation.getConversationTitle() +
                                            " failed : " + errorCode);
                        }
                    });
        }
    }

    /**
     * 获取某会话最近的消息，默认获取50条。
     *
     * @param conversation conversation对象，获取其中的Type和id字段
     * @return {@link List <Message>} 消息列表
     */
    public static List<Message> getLatestMessages(Conversation conversation) {
        return getLatestMessages(conversation.getConversationType(), conversation.getTargetId(), 50);
    }


    /**
     * 获取某会话最近的消息。
     * @param type 目标类型
     * @param targetId 目标ID
     * @param count 获取的消息数
     * @return {@link List <Message>} 消息列表
     */
    public static List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        return getLatestMessages(type, targetId, -1, count);
    }

    /**
     * 获取某会话最近的消息，从oldestMessageId开始获取。
     *
     * @param conversation conversation对象，获取其中的Type和id字段
     * @param oldestMessageId oldestMessageId
     * @param count 获取的消息数
     * @return {@link List <Message>} 消息列表
     */
    public static List<Message> getLatestMessages(Conversation conversation, int oldestMessageId, int count) {
        return getLatestMessages(conversation.getConversationType(), conversation.getTargetId(), oldestMessageId, count);
    }


    /**
     * 获取某会话最近的消息，从oldestMessageId开始获取。
     * @param type 目标类型
     * @param targetId 目标ID
     * @param oldestMessageId oldestMessageId
     * @param count 获取的消息数
     * @return {@link List <Message>} 消息列表
     */
    public static List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        return RongIMClient.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count);
    }

    public static long getLastMessageTime(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        return getLastMessageTime(conversation.getConversationType(), conversation.getTargetId());
    }

    public static long getLastMessageTime(Conversation.ConversationType conversationType, String targetId) {
        Conversation conversation = getConversation(conversationType, targetId);
        if (conversation == null) {
            return 0;
        }
        return Math.max(conversation.getSentTime(), conversation.getReceivedTime());
    }

    /**
     * 获取一个会话最新的消息内容
     * @param resources resource
     * @param conversation conversation 对象
     * @return 最新的消息内容
     */
    public static String getLatestMessageCaption(Resources resources, Conversation conversation) {
        if (conversation == null)
            return "";
        return getLatestMessageCaption(resources, conversation.getConversationType(), conversation.getTargetId());
    }

    public static String getLatestMessageCaption(Resources resources, Conversation.ConversationType conversationType, String targetId) {
        Conversation conversation = getConversation(conversationType, targetId);
        if (conversation == null)
            return "";
        return getMessageDescription(resources, conversation.getLatestMessage());
    }

    public static String getMessageDescription(Resources resources, MessageContent message) {
        String messageDescription = resources.getString(R.string.message_caption_default);

        if (message instanceof TextMessage) {
            messageDescription = ((TextMessage) message).getContent();
        } else if (message instanceof ImageMessage) {
            messageDescription = resources.getString(R.string.message_caption_image);
        } else if (message instanceof VoiceMessage) {
            messageDescription = resources.getString(R.string.message_caption_voice);
        } else if (message instanceof LocationMessage) {
            messageDescription = resources.getString(R.string.message_caption_location);
        }

        return messageDescription;
    }

    /**
     * 打开一个对话窗口
     * @param context context
     * @param type Conversation type
     * @param targetUserId user id
     * @param targetUserName user name
     */
    public static void startConversation(Context context, Conversation.ConversationType type, String targetUserId, String targetUserName) {
        RongIM.getInstance().startConversation(context, type, targetUserId, targetUserName);
    }

    /**
     * 打开一个私人对话
     * @param context Context
     * @param targetId 目标id
     * @param title 对话标题
     */
    public static void startPrivateConversation(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public static void removeConversation(Conversation.ConversationType conversationType, String targetId) {
        RongIMClient.getInstance().removeConversation(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.e(TAG, "remove conversation success : " + aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "remove conversation failed : " + errorCode.getMessage());
            }
        });
    }
}
