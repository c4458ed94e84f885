/*
 * Receives RongIM connection, message, push and click events for the app and turns them into local
 * broadcasts, system notifications and activity launches. Content from the fixed notification
 * sender is a JSON payload whose messageType picks a broadcast and sometimes a notification; that
 * private conversation is then removed. Other messages broadcast a new-chat event and show a
 * notification titled either by one of six fixed sender ids or by the sender's name. onReceived
 * (live messages) and onReceivePushMessage (pushes) route the same way, differing in how they get
 * text and names. init must run before getInstance returns a handler, and every callback uses the
 * application context captured there.
 */
package com.valrobex.dodo.im;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.activities.MapActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.constants.NotificationTypes.NotificationType;
import com.valrobex.dodo.util.ConversationHelper;
import com.valrobex.dodo.util.NotificationHelper;
import com.valrobex.dodo.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single object implements all four listener interfaces, so the same instance can be registered
 * for connection, message, push and conversation-click events.
 */
public final class IMEventHandler implements RongIM.ConversationBehaviorListener,
        RongIMClient.OnReceiveMessageListener,
        RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceivePushMessageListener {

    /**
     * Set once by the constructor from init. It is used for broadcasts, string resources,
     * notifications and the ActivityManager lookup, so it must outlive any single screen.
     */
    private Context context = null;

    private IMEventHandler(final Context context) {
        this.context = context;
    }

    private static IMEventHandler instance = null;

    /**
     * 实例化唯一的IMEventHandler实例
     */
    public static void init(final Context context) {
        // Keeping the application context, not the caller's, stops this long-lived singleton from
        // holding on to an Activity. Each call replaces any earlier instance.
        instance = new IMEventHandler(context.getApplicationContext());
    }

    /**
     * 返回唯一的IMEventHandler实例
     */
    public static IMEventHandler getInstance() {
        // Returns null until init has been called.
        return instance;
    }

    @Override
    public void onChanged(ConnectionStatus status) {

        // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; every other status falls through the
        // switch and does nothing.
        switch (status) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                // the screen in front shows the forced-logout dialog (BaseActivity)
                List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                // The broadcast carries the class name of the top activity of the single most
                // recent task, or an empty string when no task is reported.
                Intent intent = new Intent("ReceiveActivityName");
                intent.putExtra("currentActivityName", tasks == null || tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
        }

    }

    @Override
    public boolean onReceived(Message message, int left) {
        // A target id equal to the fixed notification id marks a system notice. Its content is
        // cast to TextMessage and the text is parsed as JSON; everything else takes the chat
        // branch.
        if (message.getTargetId().equals("ffffffffffffffffffffffffffffffff")) {
            //receive notification message
            String messageString =((TextMessage)message.getContent()).getContent();
            try {
                JSONObject jsonObject = new JSONObject(messageString);
                // When fromValue maps the messageType to no known type, nothing is broadcast or
                // shown, but the conversation removal after the try still runs.
                NotificationType type = NotificationType.fromValue(jsonObject.getInt("messageType"));;
                if (type != null) {
                    switch (type) {
                        // A wealth change only broadcasts, so listeners can refresh; no
                        // notification is shown.
                        case WealthChange: {
                            Intent intent = new Intent("com.dodo.local_broadcast.wealth_changed");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                            break;
                        // Topic and moment notices both broadcast and show a typed notification.
                        // Title and text come from string resources, not the payload, so the JSON
                        // only needs a valid messageType.
                        case TopicNewNotification: {
                            Intent intent = new Intent("com.dodo.local_broadcast.topic_new_notification");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            NotificationHelper.showTypedNotification(
                                    context,
                                    context.getResources().getString(R.string.fragment_topic),
                                    context.getResources().getString(R.string.topic_notification_content),
                                    type);
                        }
                            break;
                        case MomentNewNotification: {
                            Intent intent = new Intent("com.dodo.local_broadcast.moment_new_notification");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            NotificationHelper.showTypedNotification(
                                    context,
                                    context.getResources().getString(R.string.title_circle),
                                    context.getResources().getString(R.string.moment_notification_content),
                                    type);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed payload is only logged; the method still removes the conversation
                // and returns normally.
                e.printStackTrace();
            }
            // Runs after every notice, parsed or not. This removes the private conversation with
            // the notification sender so notices do not pile up as a chat.
            ConversationHelper.removeConversation(Conversation.ConversationType.PRIVATE,message.getTargetId());
        }
        else {
            /* receive chat message */
            Intent intent = new Intent("com.dodo.local_broadcast.new_chat_message_received");

            // These extras let receivers find the conversation by target id and conversation type
            // without reading the message.
            intent.putExtra("com.dodo.local_broadcast.param.new_message.target_id", message.getTargetId());
            intent.putExtra("com.dodo.local_broadcast.param.new_message_conversation_type", message.getConversationType());
            //如果是新消息，显示notification
            switch (message.getSenderUserId()){
                case "d927de298ad04d00b36e9ff93bde62d7":
                    TextMessage friendRequestMessage = (TextMessage)message.getContent();
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.add_friend),
                            friendRequestMessage.getContent(),
                            message.getSenderUserId()
                    );
                    break;
                case "51bfd34c407f40c0a07990cc5889d217":
                    TextMessage applicationProgressMessage = (TextMessage)message.getContent();
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.job_application_progress),
                            applicationProgressMessage.getContent(),
                            message.getSenderUserId()
                    );
                    break;
                case "25b3709e141b4d4c84b8c2ba7dfe8a43":
                    TextMessage recommendRequestMessage = (TextMessage)message.getContent();
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.recommend_request),
                            recommendRequestMessage.getContent(),
                            message.getSenderUserId()
                    );
                    break;
                case "7b0467e72786439d8f1b3d9f6f8e6c23":
                    TextMessage companyNewsMessage = (TextMessage)message.getContent();
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.company_news),
                            companyNewsMessage.getContent(),
                            message.getSenderUserId()
                    );
                    break;
                case "0000af09592f4530b69dd1cdd1f221f0":
                    TextMessage platformHelperMessage = (TextMessage)message.getContent();
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.platform_helper),
                            platformHelperMessage.getContent(),
                            message.getSenderUserId()
                    );
                    break;
                case "08120168732c4222b624101fa9a2363e":
                    TextMessage recruitmentHelperMessage = (TextMessage)message.getContent();
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.recruitment_helper),
                            recruitmentHelperMessage.getContent(),
                            message.getSenderUserId()
                    );
                    break;
                default:
                    // Any other sender is an ordinary user, named through ImUserInfoProvider. A
                    // null or empty name falls back to the temporary-chat placeholder resource.
                    ImUserInfoProvider userInfoProvider = new ImUserInfoProvider();
                    UserInfo userInfo = userInfoProvider.getUserInfo(message.getSenderUserId());
                    String senderName = userInfo.getName();
                    if(StringUtils.isNullOrEmpty(senderName)){
                        senderName=context.getResources().getString(R.string.temporary_chat_sender_name);
                    }
                    // Only text, image, voice, location, resume and shared-position content
                    // produce a notification. Text content shows its own text; the other five show
                    // a fixed bracketed label instead of the media, for example an ImageMessage
                    // shows "[图片]". Other content types get no notification but are still
                    // broadcast.
                    if (message.getContent() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) message.getContent();
                        NotificationHelper.showSenderNotification(
                                context,
                                senderName,
                                textMessage.getContent(),
                                message.getSenderUserId()
                        );
                    } else if (message.getContent() instanceof ImageMessage) {
                        NotificationHelper.showSenderNotification(
                                context,
                                senderName,
                                "[图片]",
                                message.getSenderUserId()
                        );
                    } else if (message.getContent() instanceof VoiceMessage) {
                        NotificationHelper.showSenderNotification(
                                context,
                                senderName,
                                "[语音]",
                                message.getSenderUserId()
                        );
                    } else if (message.getContent() instanceof LocationMessage) {
                        NotificationHelper.showSenderNotification(
                                context,
                                senderName,
                                "[位置]",
                                message.getSenderUserId()
                        );
                    } else if (message.getContent() instanceof ResumeMessageContent) {
                        NotificationHelper.showSenderNotification(
                                context,
                                senderName,
                                "[简历]",
                                message.getSenderUserId()
                        );
                    } else if (message.getContent() instanceof SharedMessageContent) {
                        NotificationHelper.showSenderNotification(
                                context,
                                senderName,
                                "[职位]",
                                message.getSenderUserId()
                        );
                    }
            }
            // Sent after any notification, for every chat message, including those from the fixed
            // sender ids.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // Returns true on every path, whichever branch ran.
        return true;
    }


    @Override
    public boolean onReceivePushMessage(PushNotificationMessage notification) {
        // Mirrors onReceived for push delivery. A notice from the fixed id has its push content
        // parsed as JSON and uses the same messageType routing, and the conversation is then
        // removed by target id.
        if (notification.getSenderId().equals("ffffffffffffffffffffffffffffffff")) {
            //receive notification message
            try {
                JSONObject jsonObject = new JSONObject(notification.getPushContent());
                NotificationType type = NotificationType.fromValue(jsonObject.getInt("messageType"));;
                if (type != null) {
                    switch (type) {
                        case WealthChange: {
                            Intent intent = new Intent("com.dodo.local_broadcast.wealth_changed");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                        break;
                        case TopicNewNotification: {
                            Intent intent = new Intent("com.dodo.local_broadcast.topic_new_notification");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            NotificationHelper.showTypedNotification(
                                    context,
                                    context.getResources().getString(R.string.fragment_topic),
                                    context.getResources().getString(R.string.topic_notification_content),
                                    type
                            );
                        }
                        break;
                        case MomentNewNotification: {
                            String content = context.getResources().getString(R.string.topic_notification_content);
                            Intent intent = new Intent("com.dodo.local_broadcast.moment_new_notification");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            NotificationHelper.showTypedNotification(
                                    context,
                                    context.getResources().getString(R.string.title_circle),
                                    context.getResources().getString(R.string.moment_notification_content),
                                    type
                            );
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same cleanup as in onReceived, but keyed by the push's target id rather than the
            // sender id used in the check above.
            ConversationHelper.removeConversation(Conversation.ConversationType.PRIVATE,notification.getTargetId());
        }
        else {
            //receive chat message
            Intent intent = new Intent("com.dodo.local_broadcast.new_chat_message_received");

            intent.putExtra("com.dodo.local_broadcast.param.new_message.target_id", notification.getTargetId());
            intent.putExtra("com.dodo.local_broadcast.param.new_message_conversation_type", notification.getConversationType());
            //如果是新消息，显示notification
            switch (notification.getSenderId()){
                case "d927de298ad04d00b36e9ff93bde62d7":
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.add_friend),
                            notification.getPushContent(),
                            notification.getSenderId()
                    );
                    break;
                case "51bfd34c407f40c0a07990cc5889d217":
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.job_application_progress),
                            notification.getPushContent(),
                            notification.getSenderId()
                    );
                    break;
                case "25b3709e141b4d4c84b8c2ba7dfe8a43":
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.recommend_request),
                            notification.getPushContent(),
                            notification.getSenderId()
                    );
                    break;
                case "7b0467e72786439d8f1b3d9f6f8e6c23":
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.company_news),
                            notification.getPushContent(),
                            notification.getSenderId()
                    );
                    break;
                case "0000af09592f4530b69dd1cdd1f221f0":
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.platform_helper),
                            notification.getPushContent(),
                            notification.getSenderId()
                    );
                    break;
                case "08120168732c4222b624101fa9a2363e":
                    NotificationHelper.showSenderNotification(
                            context,
                            context.getResources().getString(R.string.recruitment_helper),
                            notification.getPushContent(),
                            notification.getSenderId()
                    );
                    break;
                default:
                    // The name comes from the push itself, not from ImUserInfoProvider, with the
                    // same placeholder fallback. Unlike onReceived, every push from an ordinary
                    // sender shows a notification, whatever kind of content it carries.
                    String senderName = notification.getSenderName();
                    if(StringUtils.isNullOrEmpty(senderName)){
                        senderName=context.getResources().getString(R.string.temporary_chat_sender_name);
                    }
                    NotificationHelper.showSenderNotification(
                            context,
                            senderName,
                            notification.getPushContent(),
                            notification.getSenderId()
                    );
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // Like onReceived, returns true on every path.
        return true;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationtype, UserInfo userinfo) {

        // Tapping a portrait opens that user's center screen, identified by user id, and the
        // method returns true after starting it.
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("param_user_id", userinfo.getUserId());
        context.startActivity(intent);

        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationtype, UserInfo userinfo) {
        // Long-pressing a portrait does nothing here.
        return false;
    }

    @Override
    public boolean onMessageClick(final Context context, View view, Message message) {
        // Only image and location messages open a screen and return true; any other content
        // returns false.
        MessageContent content = message.getContent();
        if(content instanceof ImageMessage) {

            final ImageMessage imageMessage = (ImageMessage) content;
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putExtra("image_urls",new ArrayList<String>(){{
                // Prefers the local copy of the image and uses the remote URI only when there is
                // no local URI. The viewer always receives a one-element list.
                add(imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri().toString()
                        : imageMessage.getLocalUri().toString());
            }});
            context.startActivity(intent);

            return true;
        }else if (content instanceof LocationMessage){
            LocationMessage locationMessage=(LocationMessage)content;
            // Opens the map at the message's latitude and longitude, with display type 1 passed as
            // given.
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra(MapActivity.ParamLocationLat, locationMessage.getLat());
            intent.putExtra(MapActivity.ParamLocationLng, locationMessage.getLng());
            intent.putExtra(MapActivity.ParamDisplayType, 1);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // Long-press on a message does nothing here.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        // Link taps do nothing here.
        return false;
    }
}
