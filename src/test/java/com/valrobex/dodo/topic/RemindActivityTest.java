package com.valrobex.dodo.topic;

import android.app.Activity;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void listsRepliesToMyTopicsWhichOpenTheTopic() {
        Screens.login("13800000001", "zhangwei123");
        RemindActivity remind = Screens.start(RemindActivity.class);
        Screens.waitUntil(() -> Screens.texts(remind).contains("二面问什么了？"));
        assertTrue(Screens.texts(remind).contains("面试分享"));

        Screens.click(remind, "星海科技一面：问了HashMap和线程池");
        Activity detail = Screens.next(remind);
        assertEquals(TopicDetailActivity.class, detail.getClass());
        assertEquals("801", detail.getIntent().getStringExtra("topic_id"));
        Screens.waitUntil(() -> ((TopicDetailActivity) detail).commentsFragment.adapter.getItemCount() == 3);
    }
}
