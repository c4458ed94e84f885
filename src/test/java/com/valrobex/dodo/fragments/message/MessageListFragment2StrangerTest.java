package com.valrobex.dodo.fragments.message;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Names of people who are not my friends come from the server (FriendManager.getUserInfo), not from the friend cache. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragment2StrangerTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void aChatFromSomeoneWhoIsNotAFriendShowsTheirName() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_message).performClick();
        Screens.idle();

        RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, "4", TextMessage.obtain("你好，想了解一下贵公司的实习"));
        Screens.waitUntil(() -> Screens.texts(main).contains("刘洋"));
        List<String> texts = Screens.texts(main);
        assertEquals("你好，想了解一下贵公司的实习", texts.get(texts.indexOf("刘洋") + 1));
    }
}
