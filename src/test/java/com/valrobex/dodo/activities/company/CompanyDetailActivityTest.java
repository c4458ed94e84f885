package com.valrobex.dodo.activities.company;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static CompanyDetailActivity open(String companyId) {
        Screens.login("13800000001", "zhangwei123");
        Screens.start(MainActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class);
        intent.putExtra("companyId", companyId);
        CompanyDetailActivity detail = Screens.start(CompanyDetailActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(detail).contains("http://www.lanjing.example") && Screens.texts(detail).contains("产品经理"));
        return detail;
    }

    @Test
    public void showsTheCompanyAndFollowsAndUnfollowsIt() {
        CompanyDetailActivity detail = open("12");
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains("互联网/IT") && texts.contains("上海") && texts.contains("http://www.lanjing.example"));
        assertFalse(texts.contains("市场推广专员"));
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.company_logo)).getDrawable() != null);
        TextView follow = (TextView) detail.findViewById(R.id.follow);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        Screens.waitUntil(() -> "取消关注".equals(follow.getText().toString()));
        assertTrue(StubServer.userList("1", "followed_companies").contains("12"));

        follow.performClick();
        Screens.waitUntil(() -> "关注".equals(follow.getText().toString()));
        assertFalse(StubServer.userList("1", "followed_companies").contains("12"));

        detail.findViewById(R.id.company_site).performClick();
        Intent site = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.lanjing.example", site.getDataString());
    }

    @Test
    public void unfollowsAFollowedCompanyAfterAnotherCompanyWasOpened() {
        Screens.login("13800000001", "zhangwei123");
        Screens.start(MainActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class);
        intent.putExtra("companyId", "11");
        CompanyDetailActivity followed = Screens.start(CompanyDetailActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(followed).contains("http://www.xinghai.example"));
        TextView follow = (TextView) followed.findViewById(R.id.follow);
        assertEquals("取消关注", follow.getText().toString());
        Intent other = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class);
        other.putExtra("companyId", "12");
        CompanyDetailActivity notFollowed = Screens.start(CompanyDetailActivity.class, other);
        Screens.waitUntil(() -> Screens.texts(notFollowed).contains("http://www.lanjing.example"));

        follow.performClick();
        Screens.waitUntil(() -> "关注".equals(follow.getText().toString()));
        assertFalse(StubServer.userList("1", "followed_companies").contains("11"));
    }

    @Test
    public void showsMyFriendsWhoWorkThere() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class);
        intent.putExtra("companyId", "11");
        CompanyDetailActivity detail = Screens.start(CompanyDetailActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(detail).contains("http://www.xinghai.example"));

        detail.findViewById(R.id.company_employee_at_this_company).performClick();
        CompanyFriendActivity people = (CompanyFriendActivity) Screens.next(detail);
        Screens.waitUntil(() -> Screens.texts(people).contains("王芳"));
        assertFalse(Screens.texts(people).contains("赵磊"));
    }

    @Test
    public void myFriendsWhoWorkThereArrivingWhileIAmAwayShowOnMyReturn() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyFriendActivity.class);
        intent.putExtra("param_company_id", "11").putExtra("param_company_name", "星海科技");
        ActivityController<CompanyFriendActivity> people = Robolectric.buildActivity(CompanyFriendActivity.class, intent);
        Screens.beforeAnswers(1, () -> people.setup().pause().saveInstanceState(new Bundle()).stop());
        people.restart().resume();
        Screens.waitUntil(() -> Screens.texts(people.get()).contains("王芳"));
        people.pause().stop().destroy();
    }

    @Test
    public void asksAVisitorToLogInBeforeFollowing() {
        Screens.start(MainActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class);
        CompanyDetailActivity detail = Screens.start(CompanyDetailActivity.class, intent.putExtra("companyId", "12"));
        Screens.waitUntil(() -> Screens.texts(detail).contains("http://www.lanjing.example"));
        detail.findViewById(R.id.follow).performClick();
        assertTrue(Screens.texts(detail).contains("请先登录"));
        assertEquals("关注", ((TextView) detail.findViewById(R.id.follow)).getText().toString());
    }

    @Test
    public void showsTheErrorLayoutWhenTheCompanyIsNotNamed() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyFriendActivity.class);
        CompanyFriendActivity people = Screens.start(CompanyFriendActivity.class, intent.putExtra("param_company_id", "11"));
        assertTrue(Screens.texts(people).contains("加载失败，请稍后再试"));
    }
}
