package com.valrobex.dodo.im;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.topic.RemindActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: what the IM delivers becomes local broadcasts, and notifications while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class IMEventHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        ConversationActivity.conversationTargetId = null; // as in a new process: no chat is open
        IntentFilter filter = new IntentFilter("com.dodo.local_broadcast.wealth_changed");
        filter.addAction("com.dodo.local_broadcast.topic_new_notification");
        filter.addAction("com.dodo.local_broadcast.moment_new_notification");
        filter.addAction("com.dodo.local_broadcast.new_chat_message_received");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    /** The app's process as ActivityManager reports it: in front (100) or in the background (400). */
    private void importance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void aReplyToMyTopicNotifiesMeInTheBackgroundAndOpensTheReminders() {
        Screens.login("13800000004", "liuyang123");
        final boolean[] replied = {false};
        TopicApi.replyTopic("801", "HashMap的扩容也常问", null, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                replied[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        Screens.waitUntil(() -> replied[0]);

        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        Screens.login("13800000001", "zhangwei123");
        Screens.waitUntil(() -> broadcasts.contains("com.dodo.local_broadcast.topic_new_notification"));
        Notification notification = notification(20000);
        assertEquals("话题", shadowOf(notification).getContentTitle());
        assertEquals("你关注的话题有新内容", shadowOf(notification).getContentText());
        List<Intent> opened = shadowOf(notification.contentIntent).getSavedIntents() == null
                ? Collections.<Intent>emptyList() : java.util.Arrays.asList(shadowOf(notification.contentIntent).getSavedIntents());
        assertEquals(RemindActivity.class.getName(), opened.get(opened.size() - 1).getComponent().getClassName());
        // the system account's message is not kept as a conversation
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "ffffffffffffffffffffffffffffffff"));
    }

    @Test
    public void aChatMessageInTheBackgroundNotifiesAndTheNotificationOpensTheChat() {
        Screens.login("13800000001", "zhangwei123");
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, "3", TextMessage.obtain("在吗？"));
        Screens.waitUntil(() -> notification(40000) != null);
        Notification notification = notification(40000);
        assertEquals("王芳", shadowOf(notification).getContentTitle());
        assertEquals("在吗？", shadowOf(notification).getContentText());

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Screens.start(MainActivity.class, tapped);
        ConversationActivity chat = (ConversationActivity) Screens.next(main);
        assertEquals("王芳", chat.getSupportActionBar().getTitle());
        assertTrue(Screens.texts(chat).contains("在吗？"));
    }

    @Test
    public void aNoticeInTheBackgroundIsTitledByItsAccount() {
        Screens.login("13800000001", "zhangwei123");
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, "d927de298ad04d00b36e9ff93bde62d7",
                TextMessage.obtain("刘洋请求添加你为好友"));
        Screens.waitUntil(() -> notification(40000) != null);
        assertEquals("加为好友", shadowOf(notification(40000)).getContentTitle());
        assertEquals("刘洋请求添加你为好友", shadowOf(notification(40000)).getContentText());
    }

    @Test
    public void inFrontAChatMessageOnlyUpdatesTheListAndSystemMessagesStayOffIt() {
        Screens.login("13800000001", "zhangwei123");
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_message).performClick();
        RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, "3", TextMessage.obtain("在吗？"));
        // a type the app does not know and a message that is no JSON change nothing
        for (String system : new String[]{"{\"messageType\":9}", "余额有变化", "{\"messageType\":1}"}) {
            RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, "ffffffffffffffffffffffffffffffff",
                    TextMessage.obtain(system));
        }
        Screens.waitUntil(() -> broadcasts.contains("com.dodo.local_broadcast.wealth_changed") && Screens.texts(main).contains("在吗？"));
        assertNull(notification(40000));
        assertEquals(java.util.Arrays.asList("com.dodo.local_broadcast.new_chat_message_received",
                "com.dodo.local_broadcast.wealth_changed"), broadcasts);
        assertFalse(Screens.texts(main).contains("系统消息"));
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "ffffffffffffffffffffffffffffffff"));
    }
}
