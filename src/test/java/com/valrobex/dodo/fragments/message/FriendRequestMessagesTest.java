package com.valrobex.dodo.fragments.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.activities.user.UserFriendActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestMessagesTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static void seesFriend(String name) {
        UserFriendActivity friends = Screens.start(UserFriendActivity.class);
        Screens.waitUntil(() -> Screens.texts(friends).contains(name));
    }

    @Test
    public void aRequestShowsInTheOtherUsersBoxAndAcceptingMakesBothFriends() {
        Screens.login("13800000001", "zhangwei123");
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class);
        profile.putExtra("param_user_id", "4");
        UserCenterActivity center = Screens.start(UserCenterActivity.class, profile);
        // the layout shows the add button at once; it acts once the user's info has come and the loading view went
        Screens.waitUntil(() -> center.findViewById(R.id.loading_content_container).getVisibility() == View.GONE);
        Screens.click(center, "加为好友");
        Screens.waitUntil(() -> !StubServer.pendingFriendRequests("4").isEmpty());
        assertEquals(Collections.singletonList("1"), StubServer.pendingFriendRequests("4"));

        Screens.login("13800000004", "liuyang123");
        Intent box = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "rong://com.valrobex.dodo/conversation/private?targetId=d927de298ad04d00b36e9ff93bde62d7&title=好友请求"));
        box.setClass(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        ConversationActivity requests = Screens.start(ConversationActivity.class, box);
        Screens.waitUntil(() -> Screens.texts(requests).contains("张伟"));
        assertTrue(Screens.texts(requests).contains("我是张伟，请求添加你为好友"));

        Screens.click(requests, "接受");
        Screens.waitUntil(() -> Screens.texts(requests).contains("已接受"));
        assertTrue(StubServer.userList("4", "friends").contains("1"));
        assertTrue(StubServer.userList("1", "friends").contains("4"));
        seesFriend("张伟");
        Screens.login("13800000001", "zhangwei123");
        seesFriend("刘洋");
    }
}
