package com.valrobex.dodo.activities.user;

import android.app.Activity;
import android.content.Intent;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void listsWhoVisitedTheUserCenterLatestFirst() {
        Screens.login("13800000002", "lina123456");
        Intent visit = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("param_user_id", "1");
        UserCenterActivity center = Screens.start(UserCenterActivity.class, visit);
        Screens.waitUntil(() -> Screens.texts(center).contains("张伟"));

        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.waitUntil(() -> Screens.texts(main).contains("张伟"));
        main.findViewById(R.id.visitors_layout).performClick();
        Activity visitors = Screens.next(main);
        assertEquals(VisitorActivity.class, visitors.getClass());
        Screens.waitUntil(() -> Screens.texts(visitors).contains("王芳"));
        List<String> texts = Screens.texts(visitors);
        assertTrue(texts.indexOf("李娜") >= 0 && texts.indexOf("李娜") < texts.indexOf("王芳"));
    }
}
