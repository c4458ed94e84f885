package com.valrobex.dodo.topic;

import android.app.Activity;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MomentRemindActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void theBellShowsUnreadCommentsWhichOpenTheirMoment() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.idle();
        main.findViewById(R.id.moments).performClick();
        Screens.waitUntil(() -> main.findViewById(R.id.moment_notification).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.moment_remind).performClick();
        MomentRemindActivity remind = (MomentRemindActivity) Screens.next(main);
        Screens.waitUntil(() -> Screens.texts(remind).contains("恭喜！"));
        assertTrue(Screens.texts(remind).contains("李娜"));
        assertEquals(View.GONE, main.findViewById(R.id.moment_notification).getVisibility());

        Screens.click(remind, "恭喜！");
        Activity detail = Screens.next(remind);
        assertEquals(MomentDetailActivity.class, detail.getClass());
        assertEquals("902", detail.getIntent().getStringExtra("moment_id"));
        assertEquals("911", detail.getIntent().getStringExtra("comment_id"));
        Screens.waitUntil(() -> ((MomentDetailActivity) detail).commentFragment.adapter.getItemCount() == 2);
    }

    @Test
    public void historyChosenWhileTheUnreadListLoadsShowsReadComments() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.idle();
        main.findViewById(R.id.moments).performClick();
        Screens.idle();
        main.findViewById(R.id.moment_remind).performClick();
        MomentRemindActivity unread = (MomentRemindActivity) Screens.next(main);
        Screens.waitUntil(() -> Screens.texts(unread).contains("恭喜！"));

        main.findViewById(R.id.moment_remind).performClick();
        MomentRemindActivity remind = (MomentRemindActivity) Screens.next(main);
        shadowOf(remind).clickMenuItem(R.id.check_history);
        assertEquals(remind.getString(R.string.history_message), remind.getTitle().toString());
        Screens.waitUntil(() -> Screens.texts(remind).contains("恭喜！"));
    }
}
