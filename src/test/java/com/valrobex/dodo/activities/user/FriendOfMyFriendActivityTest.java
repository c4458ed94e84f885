package com.valrobex.dodo.activities.user;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FriendOfMyFriendActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void listsFriendsOfFriendsAndSendsOneARequest() {
        FriendOfMyFriendActivity activity = Screens.start(FriendOfMyFriendActivity.class);
        Screens.waitUntil(() -> Screens.texts(activity).contains("刘洋"));
        assertEquals(Arrays.asList("刘洋", "34", "蓝鲸互联 产品经理", "1个共同好友", "加为好友"), Screens.texts(activity).subList(0, 5));

        Screens.click(activity, "加为好友");
        Screens.waitUntil(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("1"), StubServer.pendingFriendRequests("4"));
    }
}
