package com.valrobex.dodo.activities;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void showsThePositionFeedAndSwitchesTabs() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("Java后端开发工程师"));
        assertTrue(Screens.texts(main).contains("产品经理"));

        main.findViewById(R.id.main_tab_discovery).performClick();
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("职业测试"));
        assertTrue(main.findViewById(R.id.main_tab_discovery).isSelected());
        assertFalse(Screens.texts(main).contains("Java后端开发工程师"));

        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("名企"));
        main.findViewById(R.id.main_tab_message).performClick();
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("暂时没有消息"));
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("张伟"));
        assertTrue(Screens.texts(main).contains("我收藏的职位"));

        main.findViewById(R.id.main_tab_position).performClick();
        Screens.idle();
        List<String> feed = Screens.texts(main);
        assertTrue(feed.contains("Java后端开发工程师"));
        assertFalse(feed.contains("我收藏的职位"));
    }

    @Test
    public void loggedOutTabsAskToLogInAndTurnIntoTheUsersOwnAfterLogin() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.idle();
        assertTrue(Screens.texts(main).contains("注册 / 登录"));
        main.findViewById(R.id.main_tab_message).performClick();
        Screens.idle();
        Screens.click(main, "登录");

        LoginActivity login = (LoginActivity) Screens.next(main);
        Screens.type(login, R.id.login_phone_edittext, "13800000001");
        Screens.type(login, R.id.login_password_edittext, "zhangwei123");
        login.findViewById(R.id.login_button).performClick();
        Screens.waitUntil(login::isFinishing);

        assertTrue(MainActivity.loggedIn);
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("暂时没有消息"));
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("张伟"));
    }
}
