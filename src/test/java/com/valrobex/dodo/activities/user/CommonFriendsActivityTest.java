package com.valrobex.dodo.activities.user;

import android.content.Intent;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonFriendsActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void listsTheFriendsSharedWithAnotherUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class);
        intent.putExtra("param_user_id", "4");
        UserCenterActivity center = Screens.start(UserCenterActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(center).contains("1个共同好友"));
        Screens.click(center, "1个共同好友");
        CommonFriendsActivity common = (CommonFriendsActivity) Screens.next(center);
        Screens.waitUntil(() -> Screens.texts(common).contains("李娜"));

        assertEquals(Arrays.asList("李娜", "北京大学", "软件工程", "你和刘洋有1个共同好友"), Screens.texts(common).subList(0, 4));
        common.findViewById(R.id.friend_avatar).performClick();
        Intent opened = shadowOf(common).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("param_user_id"));
    }
}
