package com.valrobex.dodo.fragments.message;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.activities.FriendPickerActivity;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageListFragment2Test {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        ConversationActivity.conversationTargetId = null; // as in a new process: no chat is open
    }

    private static MainActivity messagesTab() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_message).performClick();
        Screens.idle();
        return main;
    }

    @Test
    public void aMessageFromAFriendShowsInTheListAndIsAnsweredInTheChat() {
        MainActivity main = messagesTab();
        RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, "2", TextMessage.obtain("明天面试加油"));
        Screens.waitUntil(() -> Screens.texts(main).contains("李娜") && Screens.texts(main).contains("明天面试加油"));
        TextView unread = (TextView) main.findViewById(R.id.main_tab_message_count);
        assertEquals("1", unread.getText().toString());

        Screens.click(main, "李娜");
        ConversationActivity chat = (ConversationActivity) Screens.next(main);
        assertEquals("李娜", chat.getSupportActionBar().getTitle());
        assertTrue(Screens.texts(chat).contains("明天面试加油"));
        Screens.type(chat, "谢谢，我会准备好的");
        Screens.click(chat, "发送");
        Screens.waitUntil(() -> Screens.texts(chat).contains("谢谢，我会准备好的"));

        Screens.back(chat);
        Screens.waitUntil(() -> Screens.texts(main).contains("谢谢，我会准备好的"));
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());
    }

    @Test
    public void aLoggedOutUserLogsInFromTheMessagesTabAndThenSeesTheList() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_message).performClick();
        Screens.idle();
        main.findViewById(R.id.login_btn).performClick();
        LoginActivity login = (LoginActivity) Screens.next(main);
        ((EditText) login.findViewById(R.id.login_phone_edittext)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("zhangwei123");
        login.findViewById(R.id.login_button).performClick();
        Screens.waitUntil(login::isFinishing);
        Screens.waitUntil(() -> Screens.texts(main).contains("暂时没有消息"));
    }

    @Test
    public void startsAChatWithAFriendPickedFromTheMenu() {
        MainActivity main = messagesTab();
        assertTrue(Screens.texts(main).contains("暂时没有消息"));
        MessageListFragment2 list = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment2) {
                list = (MessageListFragment2) f;
            }
        }
        Menu menu = list.getToolbar().getMenu();
        assertEquals("发起聊天", menu.findItem(R.id.message_list_menu_item_new_conversation).getTitle().toString());
        menu.performIdentifierAction(R.id.message_list_menu_item_new_conversation, 0);
        FriendPickerActivity picker = (FriendPickerActivity) Screens.next(main);
        Screens.waitUntil(() -> Screens.texts(picker).contains("王芳"));
        Screens.click(picker, "王芳");
        assertTrue(picker.isFinishing());

        Screens.returnResult(picker, main);
        ConversationActivity chat = (ConversationActivity) Screens.next(main);
        assertEquals("王芳", chat.getSupportActionBar().getTitle());
        assertEquals("3", ConversationActivity.conversationTargetId);
        Screens.back(chat);
    }

    @Test
    public void aLongPressedConversationIsDeleted() {
        MainActivity main = messagesTab();
        RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, "3", TextMessage.obtain("在吗？"));
        Screens.waitUntil(() -> Screens.texts(main).contains("在吗？"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.conversation_list);
        list.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) Screens.dialog();
        assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
        menu.getListView().performItemClick(null, 0, 0);
        Screens.waitUntil(() -> Screens.texts(main).contains("暂时没有消息"));
        assertFalse(Screens.texts(main).contains("在吗？"));
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "3"));
    }
}
