package com.valrobex.dodo.activities.user;

import android.app.Activity;
import android.content.Intent;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.topic.MomentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    /** The user center of another user, as a tap on that user opens it. */
    private static UserCenterActivity open(String userId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class);
        intent.putExtra("param_user_id", userId);
        UserCenterActivity center = Screens.start(UserCenterActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(center).contains(name));
        return center;
    }

    private static Activity click(Activity activity, int id, String expectedText) {
        activity.findViewById(id).performClick();
        Activity next = Screens.next(activity);
        Screens.waitUntil(() -> Screens.texts(next).contains(expectedText));
        return next;
    }

    @Test
    public void opensTheMomentsOfAnotherUser() {
        UserCenterActivity center = open("2", "李娜");
        Activity moments = click(center, R.id.published_status, "今天在图书馆学习了一整天");
        assertEquals(MomentListActivity.class, moments.getClass());
    }

    @Test
    public void opensThePositionsAnotherUserPublished() {
        Activity positions = click(open("3", "王芳"), R.id.published_position, "Java后端开发工程师");
        assertEquals(MyPublishedPositionActivity.class, positions.getClass());
    }

    @Test
    public void sendsAFriendRequestToAStranger() {
        UserCenterActivity center = open("6", "赵磊");
        center.findViewById(R.id.add_friend).performClick();
        Screens.waitUntil(() -> StubServer.pendingFriendRequests("6").contains("1"));
        assertFalse(center.findViewById(R.id.add_friend).isEnabled());
    }

    @Test
    public void startsAChatWithAnotherUser() {
        UserCenterActivity center = open("2", "李娜");
        center.findViewById(R.id.chat).performClick();
        Activity chat = Screens.next(center);
        assertEquals(ConversationActivity.class, chat.getClass());
        assertEquals("2", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void closesWithTheServersMessageForAnUnknownUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("param_user_id", "99");
        UserCenterActivity center = Screens.start(UserCenterActivity.class, intent);
        Screens.waitUntil(center::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesTheResumesLoadingDialogWhenTheServerCannotBeReached() {
        UserBasicInfo[] info = new UserBasicInfo[1];
        UserApi.getUserInfo("2", new Callback<UserBasicInfo>() {
            @Override
            public void onSuccess(UserBasicInfo data) {
                info[0] = data;
            }

            @Override
            public void onFailure(int status, String error) {
            }
        }, false);
        Screens.waitUntil(() -> info[0] != null);
        StubServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class);
        intent.putExtra("param_basic_user_info", info[0]);
        Screens.start(UserCenterActivity.class, intent);
        Screens.waitUntil(() -> Screens.dialog() == null);
    }
}
