package com.valrobex.dodo.fragments.message;

import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.BrowserActivity;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.ResumeStatusActivity;
import com.valrobex.dodo.activities.SendRequestActivity;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.activities.user.UserResumeActivity;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The built-in notice conversations, reached from the messages tab when the server sends a notice. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** Logs in and opens the notice conversation that the messages tab lists with this caption. */
    private static ConversationActivity openNotice(String phone, String password, String account, String caption) {
        Screens.login(phone, password);
        return openNotice(account, caption);
    }

    private static ConversationActivity openNotice(String account, String caption) {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_message).performClick();
        Screens.waitUntil(() -> Screens.texts(main).contains(account) && Screens.texts(main).contains(caption));
        Screens.click(main, account);
        ConversationActivity notices = (ConversationActivity) Screens.next(main);
        assertEquals(account, notices.getSupportActionBar().getTitle());
        return notices;
    }

    @Test
    public void aFriendRequestShowsAsANoticeAndIsAccepted() {
        Screens.login("13800000004", "liuyang123");
        final boolean[] sent = {false};
        FriendManager.getInstance().addFriend("1", new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                sent[0] = ok;
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        Screens.waitUntil(() -> sent[0]);

        ConversationActivity notices = openNotice("13800000001", "zhangwei123", "好友请求", "刘洋请求添加你为好友");
        Screens.waitUntil(() -> Screens.texts(notices).contains("我是刘洋，请求添加你为好友"));
        assertTrue(Screens.texts(notices).contains("我是陈静，想和你交流实习经验"));
        Screens.click(notices, "接受");
        Screens.waitUntil(() -> StubServer.userList("1", "friends").contains("4"));

        Screens.click(notices, "刘洋");
        Intent profile = shadowOf(notices).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("4", profile.getStringExtra("param_user_id"));
    }

    @Test
    public void anApplyShowsAsANoticeToTheRecruiterWhoseViewShowsToTheApplicant() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class);
        intent.putExtra("param_position_id", "102");
        PositionDetailActivity position = Screens.start(PositionDetailActivity.class, intent);
        Screens.waitUntil(() -> position.findViewById(R.id.post_position) != null);
        position.findViewById(R.id.post_position).performClick();
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> StubServer.applicationsOf("1").size() == 2);

        ConversationActivity notices = openNotice("13800000003", "wangfang123", "招聘助手", "张伟申请了你发布的职位：Android开发实习生");
        Screens.waitUntil(() -> Screens.texts(notices).contains("Android开发实习生"));
        Screens.click(notices, "Android开发实习生");
        UserResumeActivity resume = (UserResumeActivity) Screens.next(notices);
        assertEquals("1", resume.getIntent().getStringExtra("param_user_id"));
        Screens.waitUntil(() -> applicationTo("102").optInt("status") == 1);

        ConversationActivity progress = openNotice("13800000001", "zhangwei123", "求职进度", "Android开发实习生：简历被查看");
        Screens.waitUntil(() -> Screens.texts(progress).contains("简历被查看"));
        Screens.click(progress, "简历被查看");
        ResumeStatusActivity status = (ResumeStatusActivity) Screens.next(progress);
        assertEquals(applicationTo("102").optString("id"), status.getIntent().getStringExtra("param_apply_id"));
    }

    /** A notice that the IM delivers to 张伟 from the account of a built-in conversation. */
    private static void notice(String account, String text) {
        Screens.login("13800000001", "zhangwei123");
        RongIMClient.receiveMessage("1", Conversation.ConversationType.PRIVATE, account, TextMessage.obtain(text));
    }

    @Test
    public void platformNoticesOpenTheirPages() {
        notice("0000af09592f4530b69dd1cdd1f221f0", "春季招聘开始了");
        ConversationActivity notices = openNotice("平台助手", "春季招聘开始了");
        Screens.waitUntil(() -> Screens.texts(notices).contains("数百个实习岗位等你来投"));
        assertTrue(Screens.texts(notices).contains("欢迎加入"));
        Screens.click(notices, "欢迎加入");
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.app.example/userProtocol", page.getStringExtra("Param_URL"));
    }

    @Test
    public void newsOfAFollowedCompanyOpenTheNewPosition() {
        notice("7b0467e72786439d8f1b3d9f6f8e6c23", "星海科技发布了新职位");
        ConversationActivity notices = openNotice("公司动态", "星海科技发布了新职位");
        Screens.waitUntil(() -> Screens.texts(notices).contains("Android开发实习生"));
        assertFalse(Screens.texts(notices).contains("产品经理"));
        Screens.click(notices, "Android开发实习生");
        PositionDetailActivity detail = (PositionDetailActivity) Screens.next(notices);
        assertEquals("102", detail.getIntent().getStringExtra("param_position_id"));
    }

    @Test
    public void aRequestToRecommendShowsAsANoticeAndIsAcceptedWithAReason() {
        Screens.login("13800000002", "lina123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRequestActivity.class);
        intent.putExtra(SendRequestActivity.REQUEST_ID, "103");
        SendRequestActivity request = Screens.start(SendRequestActivity.class, intent);
        ((EditText) request.findViewById(R.id.send_request_content)).setText("想投蓝鲸互联的产品经理，帮我推荐一下吧");
        request.findViewById(R.id.send_request_submit).performClick();
        Screens.waitUntil(request::isFinishing);

        ConversationActivity notices = openNotice("13800000001", "zhangwei123", "推荐请求", "李娜请你推荐：产品经理");
        Screens.waitUntil(() -> Screens.texts(notices).contains("想投蓝鲸互联的产品经理，帮我推荐一下吧"));
        Screens.click(notices, "接受");
        MaterialDialog reason = (MaterialDialog) Screens.dialog();
        reason.getInputEditText().setText("她做过两个产品的用户调研");
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> StubServer.records("recommendations").stream().anyMatch(r -> r.optString("position_id").equals("103")
                && r.optString("to").equals("1") && r.optBoolean("accepted") && r.optString("reason").equals("她做过两个产品的用户调研")));
        assertEquals(0, StubServer.record("recommendations", "301").optInt("handled"));
    }

    private static org.json.JSONObject applicationTo(String positionId) {
        return StubServer.applicationsOf("1").stream().filter(a -> a.optString("position_id").equals(positionId)).findFirst().get();
    }
}
