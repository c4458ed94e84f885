// Stand-in for the Rong Cloud IM SDK class io.rong.imkit.RongIM, written for this app.
// It sits on the in-memory io.rong.imlib.RongIMClient stand-in: it keeps what the app registers
// in RongContext, opens the app's conversation screen and tells that screen of new messages.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
    private static RongIM instance;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private final RongIMClientWrapper clientWrapper = new RongIMClientWrapper();

    /** Tells the conversation screen of the message, then hands it to the app's listener. */
    private static final RongIMClient.OnReceiveMessageListener kitListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            RongContext.getInstance().notifyMessageObservers();
            return receiveMessageListener != null && receiveMessageListener.onReceived(message, left);
        }
    };

    private RongIM() {
    }

    /**
     * Starts the kit for the application; a new application (a new process, as Robolectric makes
     * for each test) starts with a fresh context and an empty client.
     */
    public static void init(Context context) {
        if (instance == null || RongContext.getInstance().getBaseContext() != context.getApplicationContext()) {
            RongContext.init(context);
            RongIMClient.init(context);
            instance = new RongIM();
            receiveMessageListener = null;
            RongIMClient.setOnReceiveMessageListener(kitListener);
        }
    }

    /** The instance, or null before init. */
    public static RongIM getInstance() {
        return instance;
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().registerMessageTemplate(provider);
        }
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().setConversationBehaviorListener(listener);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().setUserInfoProvider(provider);
        }
    }

    public static void setLocationProvider(LocationProvider provider) {
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().setLocationProvider(provider);
        }
    }

    /** The plugins that the conversation screen of this type shows beside the input. */
    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        RongContext.getInstance().setExtendProviders(type, providers);
    }

    public RongIMClientWrapper getRongIMClient() {
        return clientWrapper;
    }

    /** Opens the conversation screen: rong://<package>/conversation/<type>?targetId=..&title=.. */
    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /** Tells the conversation screen that messages were sent or deleted through the kit. */
    static void onMessagesChanged() {
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().notifyMessageObservers();
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }
}
