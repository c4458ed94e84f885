package com.valrobex.dodo.activities;

import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.user.AppliedPositionActivity;
import com.valrobex.dodo.activities.user.AppliedPositionActivityTest;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.stubserver.StubServer;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResumeStatusActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static String text(ResumeStatusActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ResumeStatusActivity openFromTab(String tab, String title) {
        AppliedPositionActivity applied = AppliedPositionActivityTest.openFromTheMeTab();
        Screens.click(applied, tab);
        Screens.waitWhileTimePasses(() -> Screens.texts(applied).contains(title));
        Screens.click(applied, title);
        ResumeStatusActivity status = (ResumeStatusActivity) Screens.next(applied);
        Screens.waitWhileTimePasses(() -> Screens.texts(status).contains(title));
        return status;
    }

    @Test
    public void showsAViewedApplicationWithItsTimeline() {
        Screens.login("13800000002", "lina123456");
        ResumeStatusActivity status = openFromTab("被查看", "Java后端开发工程师");
        assertEquals("被查看", text(status, R.id.applied_status));
        List<String> texts = Screens.texts(status);
        assertTrue(texts.indexOf("投递简历") < texts.indexOf("简历被查看"));
        assertEquals(android.view.View.GONE, status.findViewById(R.id.interview_detail).getVisibility());
    }

    @Test
    public void showsTheInterviewThatTheRecruiterSent() {
        Screens.login("13800000003", "wangfang123");
        HashMap<String, String> invite = new HashMap<>();
        invite.put("id", "201");
        invite.put("status", "2");
        invite.put("content", "请来面试");
        invite.put("time", "2025-04-01 10:00");
        invite.put("location", "星海科技大厦");
        invite.put("contact", "王芳");
        invite.put("phone", "010-62000000");
        final JSONObject[] answer = {null};
        ApiClient.post("https://api.jobs.example/v2/work/update", invite, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                answer[0] = response;
            }
        });
        Screens.waitUntil(() -> answer[0] != null);

        Screens.login("13800000002", "lina123456");
        ResumeStatusActivity status = openFromTab("面试通知", "Java后端开发工程师");
        assertEquals("面试通知", text(status, R.id.applied_status));
        assertEquals("请来面试", text(status, R.id.applied_message));
        assertEquals("星海科技大厦", text(status, R.id.resume_interview_detail_interview_location));
        assertEquals("010-62000000", text(status, R.id.resume_activity_interview_detail_interview_contact_phone_number));
    }
}
