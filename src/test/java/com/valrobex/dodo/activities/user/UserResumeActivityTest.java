package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.activities.position.ResumeListActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserResumeActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** 刘洋 (user 4) published 产品经理, to which 张伟 (user 1) applied: application 202, unread. */
    private static ResumeListActivity receivedResumes() {
        Screens.login("13800000004", "liuyang123");
        MyPublishedPositionActivity mine = Screens.start(MyPublishedPositionActivity.class);
        Screens.waitUntil(() -> Screens.texts(mine).contains("查看简历(1)"));
        Screens.click(mine, "查看简历(1)");
        ResumeListActivity resumes = (ResumeListActivity) Screens.next(mine);
        Screens.waitUntil(() -> Screens.texts(resumes).contains("张伟"));
        return resumes;
    }

    private static UserResumeActivity open(ResumeListActivity resumes) {
        Screens.click(resumes, "张伟");
        UserResumeActivity resume = (UserResumeActivity) Screens.next(resumes);
        Screens.waitUntil(() -> Screens.texts(resume).contains("热爱编程，做事踏实，希望从事后端开发工作。"));
        return resume;
    }

    @Test
    public void theRecruiterReadsAnApplicantsResumeAndRejectsIt() {
        ResumeListActivity resumes = receivedResumes();
        assertTrue(Screens.texts(resumes).contains("未读"));
        UserResumeActivity resume = open(resumes);
        List<String> texts = Screens.texts(resume);
        assertTrue(texts.toString(), texts.contains("张伟") && texts.contains(resume.getString(R.string.show_phone_number)));
        assertFalse(texts.contains("13800000001"));
        Screens.waitUntil(() -> !resume.findViewById(R.id.recommend_info_container).isShown());
        Screens.click(resume, resume.getString(R.string.show_phone_number));
        assertTrue(Screens.texts(resume).contains("13800000001"));

        // opening an unread resume marks it read, and the list follows
        Screens.waitUntil(() -> StubServer.record("applications", "202").optInt("status") == 1);
        Screens.waitUntil(() -> Screens.texts(resumes).contains("已查看"));

        resume.findViewById(R.id.reject).performClick();
        assertTrue(resume.isFinishing());
        Screens.waitUntil(() -> StubServer.record("applications", "202").optInt("status") == 3);
        Screens.waitUntil(() -> resume.getString(R.string.resume_status_set_success).equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitUntil(() -> Screens.texts(resumes).contains("不合适"));

        // the applicant sees it among the positions applied for
        Screens.login("13800000001", "zhangwei123");
        AppliedPositionActivity applied = Screens.start(AppliedPositionActivity.class);
        Screens.waitUntil(() -> Screens.texts(applied).contains("产品经理"));
        assertTrue(Screens.texts(applied).toString(), Screens.texts(applied).contains("不合适"));
    }

    @Test
    public void showsWhoRecommendedTheApplicantAndOpensAChat() throws Exception {
        StubServer.insert("recommendations", new JSONObject().put("from", "1").put("to", "2")
                .put("position_id", "103").put("accepted", true).put("reason", "踏实肯干"));
        ResumeListActivity resumes = receivedResumes();
        UserResumeActivity resume = open(resumes);
        Screens.waitUntil(() -> Screens.texts(resume).contains("踏实肯干"));
        assertTrue(Screens.texts(resume).contains("李娜"));

        resume.findViewById(R.id.chat_now).performClick();
        Intent chat = shadowOf(resume).getNextStartedActivity();
        ResolveInfo screen = resume.getPackageManager().resolveActivity(chat, 0);
        assertEquals(ConversationActivity.class.getName(), screen.activityInfo.name);
        assertEquals("1", chat.getData().getQueryParameter("targetId"));
        // the status update that opening it started has reached the list
        Screens.waitUntil(() -> Screens.texts(resumes).contains("已查看"));
    }
}
