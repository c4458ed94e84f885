// Stand-in for the Rong Cloud IM SDK class io.rong.imlib.RongIMClient, written for this app.
// There is no IM server behind it: each user's conversations and messages are kept in memory,
// the connected user is the one whose token was given to connect(), and a message from another
// user enters through the stand-in's own entry receiveMessage(...), a login of the same user on
// another device through loginElsewhere(). Callbacks and listeners run on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();

    /** Conversations and messages per user id. */
    private static final Map<String, Store> stores = new HashMap<>();
    /** Registered message types by their MessageTag name. */
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    private static OnReceiveMessageListener receiveMessageListener;
    private static ConnectionStatusListener connectionStatusListener;
    private static String currentUserId;
    private static int lastMessageId;

    private static final class Store {
        final Map<String, Conversation> conversations = new HashMap<>();
        final List<Message> messages = new ArrayList<>();
        /** Received while the user was not connected; handed to the listener on connect. */
        final List<Message> pending = new ArrayList<>();
    }

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Starts the client of a new process: nobody connected, no conversations or messages kept. */
    public static void init(Context context) {
        synchronized (RongIMClient.class) {
            stores.clear();
            currentUserId = null;
            receiveMessageListener = null;
            connectionStatusListener = null;
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no MessageTag");
        }
        synchronized (RongIMClient.class) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * Connects as the user the token names (in this stand-in the token is the user id). An empty
     * token gets onTokenIncorrect. Messages received while the user was away follow onSuccess.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                List<Message> pending;
                synchronized (RongIMClient.class) {
                    currentUserId = token;
                    Store store = storeOf(token);
                    pending = new ArrayList<>(store.pending);
                    store.pending.clear();
                }
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                if (callback != null) {
                    callback.onSuccess(token);
                }
                dispatch(pending);
            }
        });
        return instance;
    }

    public void logout() {
        disconnect();
    }

    public void disconnect() {
        boolean wasConnected;
        synchronized (RongIMClient.class) {
            wasConnected = currentUserId != null;
            currentUserId = null;
        }
        if (wasConnected) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (connectionStatusListener != null) {
                        connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    }
                }
            });
        }
    }

    public String getCurrentUserId() {
        synchronized (RongIMClient.class) {
            return currentUserId;
        }
    }

    /** The conversation, or null when there is none or no user is connected. */
    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        synchronized (RongIMClient.class) {
            Store store = currentStore();
            Conversation conversation = store != null ? store.conversations.get(key(type, targetId)) : null;
            return conversation != null ? copy(conversation) : null;
        }
    }

    /** The conversations, latest first, or null when no user is connected. */
    public List<Conversation> getConversationList() {
        synchronized (RongIMClient.class) {
            Store store = currentStore();
            if (store == null) {
                return null;
            }
            List<Conversation> list = new ArrayList<>();
            for (Conversation conversation : store.conversations.values()) {
                list.add(copy(conversation));
            }
            Collections.sort(list, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation a, Conversation b) {
                    if (a.getSentTime() != b.getSentTime()) {
                        return a.getSentTime() > b.getSentTime() ? -1 : 1;
                    }
                    return b.getLatestMessageId() - a.getLatestMessageId();
                }
            });
            return list;
        }
    }

    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        return getHistoryMessages(type, targetId, -1, count);
    }

    /**
     * Up to count messages of the conversation older than oldestMessageId (-1: from the latest),
     * latest first; null when no user is connected.
     */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        synchronized (RongIMClient.class) {
            Store store = currentStore();
            if (store == null) {
                return null;
            }
            List<Message> list = new ArrayList<>();
            for (int i = store.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                Message message = store.messages.get(i);
                if (message.getConversationType() == type && message.getTargetId().equals(targetId)
                        && (oldestMessageId < 0 || message.getMessageId() < oldestMessageId)) {
                    list.add(message);
                }
            }
            return list;
        }
    }

    public int getTotalUnreadCount() {
        synchronized (RongIMClient.class) {
            Store store = currentStore();
            int count = 0;
            if (store != null) {
                for (Conversation conversation : store.conversations.values()) {
                    count += conversation.getUnreadMessageCount();
                }
            }
            return count;
        }
    }

    /** Takes the conversation off the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean connected;
        synchronized (RongIMClient.class) {
            Store store = currentStore();
            connected = store != null;
            if (connected) {
                store.conversations.remove(key(type, targetId));
            }
        }
        finish(callback, connected);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean connected;
        synchronized (RongIMClient.class) {
            Store store = currentStore();
            connected = store != null;
            Conversation conversation = connected ? store.conversations.get(key(type, targetId)) : null;
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
            }
        }
        finish(callback, connected);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean connected;
        synchronized (RongIMClient.class) {
            Store store = currentStore();
            connected = store != null;
            if (connected) {
                for (Iterator<Message> it = store.messages.iterator(); it.hasNext(); ) {
                    Message message = it.next();
                    for (int id : messageIds) {
                        if (message.getMessageId() == id) {
                            it.remove();
                            Conversation conversation = store.conversations.get(key(message.getConversationType(), message.getTargetId()));
                            if (conversation != null && conversation.getLatestMessageId() == id) {
                                showLatest(store, conversation);
                            }
                            break;
                        }
                    }
                }
            }
        }
        finish(callback, connected);
    }

    /** Stores the message as sent by the connected user and returns it, or null if it can't be sent. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               String pushContent, String pushData, SendMessageCallback callback) {
        Message message = send(type, targetId, content);
        reportSent(message, type, targetId, content, callback);
        return message;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback callback,
                            final ResultCallback<Message> resultCallback) {
        final Message message = send(type, targetId, content);
        if (message != null && resultCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onSuccess(message);
                }
            });
        }
        reportSent(message, type, targetId, content, callback);
    }

    /**
     * Stand-in entry for the connected user logging in on another device: this client is dropped
     * and the ConnectionStatusListener hears KICKED_OFFLINE_BY_OTHER_CLIENT on the main looper.
     */
    public static void loginElsewhere() {
        synchronized (RongIMClient.class) {
            currentUserId = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                }
            }
        });
    }

    /**
     * Stand-in entry for a message that user senderUserId sends to user toUserId (in a PRIVATE or
     * SYSTEM conversation, whose target is the sender). It is stored in toUserId's conversations and
     * goes to the OnReceiveMessageListener on the main looper: at once if toUserId is connected,
     * else right after toUserId next connects.
     */
    public static Message receiveMessage(String toUserId, Conversation.ConversationType type, String senderUserId, MessageContent content) {
        final Message message;
        boolean online;
        synchronized (RongIMClient.class) {
            Store store = storeOf(toUserId);
            message = store(store, type, senderUserId, senderUserId, content, Message.MessageDirection.RECEIVE);
            online = toUserId.equals(currentUserId);
            if (!online) {
                store.pending.add(message);
            }
        }
        if (online) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(Collections.singletonList(message));
                }
            });
        }
        return message;
    }

    private static Message send(Conversation.ConversationType type, String targetId, MessageContent content) {
        synchronized (RongIMClient.class) {
            if (currentUserId == null || type == null || targetId == null || content == null) {
                return null;
            }
            return store(storeOf(currentUserId), type, targetId, currentUserId, content, Message.MessageDirection.SEND);
        }
    }

    private static void reportSent(final Message message, Conversation.ConversationType type, String targetId,
                                   MessageContent content, final SendMessageCallback callback) {
        if (callback == null) {
            return;
        }
        final ErrorCode error = message != null ? null
                : type == null || targetId == null || content == null ? ErrorCode.PARAMETER_ERROR : ErrorCode.RC_NET_CHANNEL_INVALID;
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(message.getMessageId());
                } else {
                    callback.onError(-1, error);
                }
            }
        });
    }

    private static Message store(Store store, Conversation.ConversationType type, String targetId, String senderUserId,
                                 MessageContent content, Message.MessageDirection direction) {
        long now = System.currentTimeMillis();
        Message message = Message.obtain(targetId, type, content);
        message.setMessageId(++lastMessageId);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(direction);
        message.setSentStatus(direction == Message.MessageDirection.SEND ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        message.setSentTime(now);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        int flag = tag != null ? tag.flag() : MessageTag.ISCOUNTED;
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            store.messages.add(message);
            String key = key(type, targetId);
            Conversation conversation = store.conversations.get(key);
            if (conversation == null) {
                conversation = new Conversation();
                conversation.setConversationType(type);
                conversation.setTargetId(targetId);
                store.conversations.put(key, conversation);
            }
            conversation.setLatestMessage(content);
            conversation.setLatestMessageId(message.getMessageId());
            conversation.setSenderUserId(senderUserId);
            conversation.setSentTime(now);
            if (direction == Message.MessageDirection.RECEIVE) {
                message.setReceivedTime(now);
                conversation.setReceivedTime(now);
                if ((flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                    conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                }
            }
        }
        return message;
    }

    /** Points the conversation at its latest remaining message. */
    private static void showLatest(Store store, Conversation conversation) {
        conversation.setLatestMessage(null);
        conversation.setLatestMessageId(0);
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Message message = store.messages.get(i);
            if (message.getConversationType() == conversation.getConversationType()
                    && message.getTargetId().equals(conversation.getTargetId())) {
                conversation.setLatestMessage(message.getContent());
                conversation.setLatestMessageId(message.getMessageId());
                conversation.setSenderUserId(message.getSenderUserId());
                conversation.setSentTime(message.getSentTime());
                break;
            }
        }
    }

    private static void dispatch(List<Message> messages) {
        for (int i = 0; i < messages.size(); i++) {
            OnReceiveMessageListener listener = receiveMessageListener;
            if (listener != null) {
                listener.onReceived(messages.get(i), messages.size() - 1 - i);
            }
        }
    }

    private static void finish(final ResultCallback<Boolean> callback, final boolean connected) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (connected) {
                        callback.onSuccess(true);
                    } else {
                        callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Store currentStore() {
        return currentUserId != null ? storeOf(currentUserId) : null;
    }

    private static Store storeOf(String userId) {
        Store store = stores.get(userId);
        if (store == null) {
            store = new Store();
            stores.put(userId, store);
        }
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static Conversation copy(Conversation source) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(source.getConversationType());
        conversation.setTargetId(source.getTargetId());
        conversation.setConversationTitle(source.getConversationTitle());
        conversation.setUnreadMessageCount(source.getUnreadMessageCount());
        conversation.setLatestMessage(source.getLatestMessage());
        conversation.setLatestMessageId(source.getLatestMessageId());
        conversation.setSenderUserId(source.getSenderUserId());
        conversation.setSentTime(source.getSentTime());
        conversation.setReceivedTime(source.getReceivedTime());
        return conversation;
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode e);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID(30001, "Socket does not exist"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "Token is incorrect"),
        PARAMETER_ERROR(33003, "Parameter error.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
