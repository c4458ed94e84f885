package com.valrobex.dodo.topic;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MomentListActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void myPublishedMomentsListsOnlyMine() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.idle();
        main.findViewById(R.id.my_published_moment).performClick();
        MomentListActivity list = (MomentListActivity) Screens.next(main);
        Screens.waitUntil(() -> Screens.texts(list).contains("拿到了第一个实习offer！"));
        assertTrue(!Screens.texts(list).contains("今天在图书馆学习了一整天"));

        MomentListActivity turned = Screens.turn(list); // still mine after the screen is made again
        Screens.waitUntil(() -> Screens.texts(turned).contains("拿到了第一个实习offer！"));
        assertTrue(!Screens.texts(turned).contains("今天在图书馆学习了一整天"));
    }
}
