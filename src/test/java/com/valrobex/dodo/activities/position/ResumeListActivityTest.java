package com.valrobex.dodo.activities.position;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.user.MyPublishedPositionActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeListActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static void apply(String userId, int status) throws Exception {
        StubServer.insert("applications", new JSONObject().put("position_id", "101").put("user_id", userId)
                .put("status", status).put("time", "2025-03-07 09:00:00"));
    }

    private static List<String> filter(ResumeListActivity resumes, int item, String waitFor) {
        shadowOf(resumes).clickMenuItem(item);
        Screens.waitUntil(() -> resumes.resumeTask == null && (waitFor == null || Screens.texts(resumes).contains(waitFor)));
        return Screens.texts(resumes);
    }

    @Test
    public void showsTheResumesReceivedForAPositionAndFiltersThem() throws Exception {
        apply("1", 0);
        apply("4", 3);
        StubServer.insert("recommendations", new JSONObject().put("from", "1").put("to", "2")
                .put("position_id", "101").put("accepted", true).put("reason", "踏实肯干"));
        Screens.login("13800000003", "wangfang123");
        MyPublishedPositionActivity mine = Screens.start(MyPublishedPositionActivity.class);
        Screens.waitUntil(() -> Screens.texts(mine).contains("查看简历(3)"));
        assertTrue(Screens.texts(mine).contains("查看简历(0)"));
        Screens.click(mine, "查看简历(3)");
        ResumeListActivity resumes = (ResumeListActivity) Screens.next(mine);
        Screens.waitUntil(() -> Screens.texts(resumes).contains("刘洋"));
        List<String> all = Screens.texts(resumes);
        assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("张伟", "未读", "推荐", "李娜", "已查看", "不合适")));
        assertEquals(1, all.stream().filter("推荐"::equals).count());

        List<String> unread = filter(resumes, R.id.action_filter_unread, null);
        assertTrue(unread.toString(), unread.contains("张伟") && !unread.contains("李娜") && !unread.contains("刘洋"));
        List<String> read = filter(resumes, R.id.action_filter_read, "李娜");
        assertFalse(read.toString(), read.contains("张伟") || read.contains("刘洋"));
        List<String> dislike = filter(resumes, R.id.action_filter_dislike, "刘洋");
        assertFalse(dislike.toString(), dislike.contains("张伟") || dislike.contains("李娜"));
        assertTrue(filter(resumes, R.id.action_filter_all, "张伟").containsAll(java.util.Arrays.asList("李娜", "刘洋")));
    }
}
