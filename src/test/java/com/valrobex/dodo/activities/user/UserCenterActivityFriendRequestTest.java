package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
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
public class UserCenterActivityFriendRequestTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    private static UserCenterActivity profile(String userId, String button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class);
        intent.putExtra("param_user_id", userId);
        UserCenterActivity center = Screens.start(UserCenterActivity.class, intent);
        // the layout shows the add button at once; it acts once the user's info has come and the loading view went
        Screens.waitUntil(() -> center.findViewById(R.id.loading_content_container).getVisibility() == View.GONE
                && Screens.texts(center).contains(button));
        return center;
    }

    @Test
    public void acceptsARequestOnTheProfileOfItsSender() {
        UserCenterActivity center = profile("5", "接受");

        Screens.click(center, "接受");
        Screens.waitUntil(() -> !center.findViewById(R.id.add_friend).isShown());
        assertTrue(StubServer.userList("1", "friends").contains("5"));
        assertTrue(StubServer.userList("5", "friends").contains("1"));
    }

    @Test
    public void aRequestThatFailedIsSentAgainFromTheRetryAction() throws Exception {
        UserCenterActivity center = profile("4", "加为好友");
        StubServer.reset();

        Screens.click(center, "加为好友");
        Screens.waitUntil(() -> Screens.texts(center).contains("发送好友请求失败，请重试"));
        assertTrue(StubServer.pendingFriendRequests("4").isEmpty());
        View retry = center.findViewById(R.id.snackbar_action);
        assertEquals("重试", ((TextView) retry).getText().toString());
        Screens.login("13800000001", "zhangwei123");
        retry.performClick();
        Screens.waitUntil(() -> Screens.texts(center).contains("好友请求已发送"));
        assertEquals(Collections.singletonList("1"), StubServer.pendingFriendRequests("4"));
    }
}
