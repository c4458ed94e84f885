package com.valrobex.dodo.fragments.conversation;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;

/** The older Messages-tab list, which nothing in the app starts: hosted directly, as MainActivity hosts MessageListFragment2. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {
    private final int[] unread = {-1};

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        ConversationActivity.conversationTargetId = null; // as in a new process: no chat is open
        Screens.login("13800000001", "zhangwei123");
    }

    private FragmentActivity conversationList() {
        FragmentActivity host = Screens.start(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ConversationListFragment.newInstance(count -> unread[0] = count)).commitNow();
        Screens.idle();
        return host;
    }

    @Test
    public void aMessageFromAFriendShowsInTheListAndOpensTheChat() {
        FragmentActivity host = conversationList();
        assertEquals(View.VISIBLE, host.findViewById(R.id.no_message_placeholder).getVisibility());
        RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, "2", TextMessage.obtain("明天面试加油"));
        Screens.waitUntil(() -> Screens.texts(host).contains("李娜") && Screens.texts(host).contains("明天面试加油"));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.no_message_placeholder).getVisibility());
        assertEquals(1, unread[0]);

        Screens.click(host, "李娜");
        ConversationActivity chat = (ConversationActivity) Screens.next(host);
        assertEquals("李娜", chat.getSupportActionBar().getTitle());
        assertEquals("2", ConversationActivity.conversationTargetId);
    }
}
