package com.valrobex.dodo.fragments;

import android.app.Activity;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void showsTheUsersCardAndOpensTheirUserCenter() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.waitUntil(() -> Screens.texts(main).contains("张伟"));
        List<String> texts = Screens.texts(main);
        assertTrue(texts.contains("北京大学  计算机科学与技术"));
        assertTrue(texts.contains(String.format(main.getString(R.string.user_center_activity_and_wealth_placeholder), 3, 75)));
        assertTrue(texts.contains(main.getString(R.string.user_center_my_published_position)));

        main.findViewById(R.id.user_basic_info).performClick();
        Activity center = Screens.next(main);
        assertEquals(UserCenterActivity.class, center.getClass());
        Screens.waitUntil(() -> Screens.texts(center).contains("张伟"));
        assertTrue(Screens.texts(center).contains("Java"));
    }
}
