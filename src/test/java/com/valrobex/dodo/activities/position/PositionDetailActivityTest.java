package com.valrobex.dodo.activities.position;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.MapActivity;
import com.valrobex.dodo.activities.SendRequestActivity;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.activities.user.ResumePreviewActivity;
import com.valrobex.dodo.activities.user.UserFriendActivity;
import com.valrobex.dodo.im.SharedMessageContent;
import com.valrobex.dodo.stubserver.StubServer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PositionDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static PositionDetailActivity open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class).putExtra("param_position_id", id);
        PositionDetailActivity detail = Screens.start(PositionDetailActivity.class, intent);
        Screens.waitWhileTimePasses(() -> Screens.texts(detail).contains(title));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MaterialDialog tapForDialog(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.idle();
        return (MaterialDialog) Screens.dialog();
    }

    private static JSONObject applicationOf(String userId, String positionId) {
        for (JSONObject a : StubServer.applicationsOf(userId)) {
            if (a.optString("position_id").equals(positionId)) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void opensFromTheFeedAndFavoritesThePosition() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("产品经理"));
        Screens.click(main, "产品经理");
        PositionDetailActivity detail = (PositionDetailActivity) Screens.next(main);
        Screens.waitWhileTimePasses(() -> Screens.texts(detail).contains("蓝鲸互联"));
        assertTrue(Screens.texts(detail).contains("20K-30K 元/月"));

        detail.findViewById(R.id.favorite).performClick();
        Screens.waitUntil(() -> "取消收藏".equals(text(detail, R.id.favorite)));
        assertTrue(StubServer.userList("1", "favorites").contains("103"));
        detail.findViewById(R.id.favorite).performClick();
        Screens.waitUntil(() -> "收藏职位".equals(text(detail, R.id.favorite)));
        assertFalse(StubServer.userList("1", "favorites").contains("103"));
    }

    @Test
    public void appliesAfterAnsweringThePositionsQuestions() {
        Screens.login("13800000001", "zhangwei123");
        PositionDetailActivity detail = open("101", "Java后端开发工程师");
        MaterialDialog confirm = tapForDialog(detail, R.id.post_position);
        assertEquals("回答问题", confirm.getActionButton(DialogAction.POSITIVE).getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        AnswerQuestionActivity answers = (AnswerQuestionActivity) Screens.next(detail);
        assertTrue(Screens.texts(answers).contains("请介绍一个你做过的后端项目"));
        answers.findViewById(R.id.answer_question_submit).performClick();
        assertEquals("请回答全部问题", ShadowToast.getTextOfLatestToast());
        assertFalse(answers.isFinishing());
        Screens.type(answers, "做过一个订单系统");
        answers.findViewById(R.id.answer_question_submit).performClick();
        assertTrue(answers.isFinishing());
        Screens.returnResult(answers, detail);

        Screens.waitUntil(() -> Screens.texts(detail).contains("投递成功，请耐心等待回复"));
        assertEquals("已投递", text(detail, R.id.post_position));
        JSONObject application = applicationOf("1", "101");
        assertEquals("做过一个订单系统", application.optJSONArray("answers").optJSONObject(0).optString("answer"));
        assertTrue(StubServer.receivedApplications("3").stream().anyMatch(a -> a.optString("id").equals(application.optString("id"))));
    }

    @Test
    public void previewsTheResumeThenAppliesToAPositionWithoutQuestions() {
        Screens.login("13800000001", "zhangwei123");
        PositionDetailActivity detail = open("102", "Android开发实习生");
        tapForDialog(detail, R.id.post_position).getActionButton(DialogAction.NEUTRAL).performClick();
        Intent preview = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ResumePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("1", preview.getStringExtra("user_id"));

        MaterialDialog confirm = tapForDialog(detail, R.id.post_position);
        assertEquals("投递简历", confirm.getActionButton(DialogAction.POSITIVE).getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> applicationOf("1", "102") != null);
        Screens.waitUntil(() -> "已投递".equals(text(detail, R.id.post_position)));
    }

    @Test
    public void closedAndAlreadyAppliedPositionsCannotBeApplied() {
        Screens.login("13800000001", "zhangwei123");
        PositionDetailActivity closed = open("104", "市场推广专员");
        assertEquals("职位已过期", text(closed, R.id.post_position));
        assertFalse(closed.findViewById(R.id.post_position).isEnabled());
        assertEquals("no work place, no map", View.GONE, closed.findViewById(R.id.view_in_map).getVisibility());
        PositionDetailActivity applied = open("103", "产品经理");
        assertEquals("已投递", text(applied, R.id.post_position));
        assertFalse(applied.findViewById(R.id.post_position).isEnabled());
    }

    @Test
    public void aVisitorIsAskedToLogInBeforeFavoriting() {
        PositionDetailActivity detail = open("101", "Java后端开发工程师");
        MaterialDialog dialog = tapForDialog(detail, R.id.favorite);
        assertEquals("请先登录", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Screens.next(detail) instanceof LoginActivity);
    }

    @Test
    public void showsTheWorkPlaceOnTheMapAndOpensTheCompany() {
        Screens.login("13800000001", "zhangwei123");
        PositionDetailActivity detail = open("101", "Java后端开发工程师");
        detail.findViewById(R.id.view_in_map).performClick();
        Intent map = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(39.984, map.getDoubleExtra(MapActivity.ParamLocationLat, 0), 1e-9);
        assertEquals(116.307, map.getDoubleExtra(MapActivity.ParamLocationLng, 0), 1e-9);
        assertNotNull(Screens.start(MapActivity.class, map));

        detail.findViewById(R.id.position_company_logo).performClick();
        CompanyDetailActivity company = (CompanyDetailActivity) Screens.next(detail);
        Screens.waitWhileTimePasses(() -> Screens.texts(company).contains("星海科技"));
    }

    @Test
    public void chatsWithThePublisherOfAPersonalPosition() {
        Screens.login("13800000001", "zhangwei123");
        PositionDetailActivity detail = open("106", "初中数学家教");
        assertEquals("立即沟通", text(detail, R.id.ask_for_recommend));
        detail.findViewById(R.id.ask_for_recommend).performClick();
        ConversationActivity chat = (ConversationActivity) Screens.next(detail);
        assertEquals("5", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void asksFriendsToRecommendForACompanysPosition() {
        Screens.login("13800000001", "zhangwei123");
        PositionDetailActivity detail = open("101", "Java后端开发工程师");
        detail.findViewById(R.id.ask_for_recommend).performClick();
        SendRequestActivity request = (SendRequestActivity) Screens.next(detail);
        Screens.type(request, "我对这个岗位很感兴趣");
        request.findViewById(R.id.send_request_submit).performClick();
        Screens.waitUntil(request::isFinishing);
        assertEquals("推荐请求已发送", ShadowToast.getTextOfLatestToast());
        long asked = StubServer.records("recommendations").stream().filter(r -> r.optString("from").equals("1")
                && r.optString("position_id").equals("101") && r.optString("body").equals("我对这个岗位很感兴趣")).count();
        assertEquals("both friends are asked", 2, asked);

        SendRequestActivity again = (SendRequestActivity) Screens.start(SendRequestActivity.class, request.getIntent());
        again.findViewById(R.id.send_request_submit).performClick();
        Screens.waitUntil(() -> "您已请求过推荐，请等待好友回复".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void sharesThePositionWithAFriend() {
        Screens.login("13800000001", "zhangwei123");
        PositionDetailActivity detail = open("101", "Java后端开发工程师");
        detail.findViewById(R.id.share_position).performClick();
        UserFriendActivity friends = (UserFriendActivity) Screens.next(detail);
        Screens.waitWhileTimePasses(() -> Screens.texts(friends).contains("李娜"));
        Screens.click(friends, "李娜");
        Screens.waitUntil(friends::isFinishing);
        SharedMessageContent shared = (SharedMessageContent) RongIMClient.getInstance()
                .getLatestMessages(Conversation.ConversationType.PRIVATE, "2", 1).get(0).getContent();
        assertEquals("101", shared.getPositionID());
    }
}
