/*
 * Connects the app to RongIM events: incoming messages, push messages, connection status changes
 * and taps inside conversation screens. `init` builds one shared instance around the application
 * context, and `getInstance` returns it, or null if `init` has not run yet. A message from the
 * fixed system target id carries JSON text. That text is mapped to a `NotificationType`, sent out
 * as a local broadcast, and then that private conversation is removed. Every other message raises
 * one broadcast that carries its target id and conversation type. The click handlers open user,
 * image or map screens and report whether they consumed the tap.
 */
package com.valrobex.dodo.im;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.activities.MapActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.constants.NotificationTypes.NotificationType;
import com.valrobex.dodo.utils.ConversationUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DoDoIMListener implements
        RongIMClient.OnReceiveMessageListener,
        RongIMClient.OnReceivePushMessageListener,
        RongIMClient.ConnectionStatusListener,
        RongIM.ConversationBehaviorListener {
    private static final String TAG = "DoDoIMListener";
    /**
     * Shared instance; each call to `init` replaces it.
     */
    private static DoDoIMListener listener = null;
    private Context context = null;

    private DoDoIMListener(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Storing the application context rather than the caller's keeps this static instance from
        // holding an activity.
        listener = new DoDoIMListener(context.getApplicationContext());
    }

    public static DoDoIMListener getInstance() {
        return listener;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        Log.e(TAG, connectionStatus.getMessage() + " " + connectionStatus);
        // Only a default branch exists, so every status is just logged.
        switch (connectionStatus) {
            default:
                break;
        }
    }

    @Override
    public boolean onReceived(Message message, int left) {
        Log.e(TAG, "接受到消息 " + message.getObjectName() + "   " + message.getConversationType() + "  " + message.getContent() + "   targetId=" + message.getTargetId());

        // messages from the system account carry JSON push notifications
        if (message.getTargetId().equals("ffffffffffffffffffffffffffffffff")) {
            // Assumes the system message content is a `TextMessage`; any other content type fails
            // this cast.
            String systemPushMessage = ((TextMessage) message.getContent()).getContent();
            Log.e(TAG, "收到系统推送  ： " + systemPushMessage);
            try {

                // Expects text such as {"messageType": 3}. Malformed JSON or a missing key throws
                // `JSONException`, which is caught below. A null result from `fromValue` is logged
                // in the else branch.
                NotificationType type = NotificationType.fromValue(new JSONObject(systemPushMessage).getInt("messageType"));
                if (type != null) {
                    switch (type) {
                        case WealthChange: {
                            Intent intent = new Intent("com.dodo.local_broadcast.wealth_changed");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            break;
                        }
                        case TopicNewNotification: {

                            Intent intent = new Intent("com.dodo.local_broadcast.topic_new_notification");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            break;
                        }
                        case MomentNewNotification: {
                            Intent intent = new Intent("com.dodo.local_broadcast.moment_new_notification");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            break;
                        }
                        default:
                            Log.e(TAG, "onReceived: Unknown System Push");

                    }
                } else {

                    Log.e(TAG, "onReceived: Unknown System Push");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after parsing whether it succeeded or threw, so the system conversation is
            // removed in every case.
            ConversationUtils.removeConversation(Conversation.ConversationType.PRIVATE, message.getTargetId());
        } else {
            // Receivers get the target id and conversation type as extras, so they can tell which
            // conversation got the new message.
            Intent intent = new Intent("com.dodo.local_broadcast.new_chat_message_received");
            intent.putExtra("com.dodo.local_broadcast.param.new_message.target_id", message.getTargetId());
            intent.putExtra("com.dodo.local_broadcast.param.new_message_conversation_type", message.getConversationType());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // True is returned for every message, both system and ordinary.
        return true;
    }

    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        Log.e(TAG, "Receive Push Message: " + pushNotificationMessage.getPushContent() + " \t " + pushNotificationMessage.getConversationType() + " \t " + pushNotificationMessage.getTargetId());
        return true;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        // The returned user info is not used here.
        FriendManager.getInstance().getUserInfo(userInfo.getUserId());
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("param_user_id", userInfo.getUserId());
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        boolean handled = true;
        MessageContent content = message.getContent();
        Log.e(TAG, "onMessageClick:  " + content);
        if (content instanceof ImageMessage) {
            final ImageMessage imageMessage = (ImageMessage) content;
            Intent intent = new Intent(context, ImageViewerActivity.class);
            // Builds a one-element list in an anonymous `ArrayList` subclass. It holds the local
            // URI when there is one, otherwise the remote URI.
            ArrayList<String> urls = new ArrayList<String>() {{
                add(imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri().toString() : imageMessage.getLocalUri().toString());
            }};
            intent.putExtra("image_urls", urls);
            context.startActivity(intent);
        } else if (content instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) content;
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra(MapActivity.ParamLocationLat, locationMessage.getLat());
            intent.putExtra(MapActivity.ParamLocationLng, locationMessage.getLng());
            // The display type value 1 is passed to `MapActivity` as given.
            intent.putExtra(MapActivity.ParamDisplayType, 1);
            context.startActivity(intent);
        } else {
            // Taps on any other content type, such as text, are left unhandled.
            handled = false;
        }


        return handled;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        Log.e(TAG, "on message link click: " + link);

        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
