package com.valrobex.dodo.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.user.MyWealthActivity;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.topic.MomentDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    /** The text share that the share chooser offers to the apps that take it. */
    private static Intent shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void invitesFriendsWithMyCodeAndTheLinkInTheText() {
        MyWealthActivity wealth = Screens.start(MyWealthActivity.class);
        Screens.settle(500);
        shadowOf(wealth).clickMenuItem(R.id.invitation_code);
        Activity invitation = Screens.next(wealth);
        Screens.waitUntil(() -> invitation.findViewById(R.id.invite_friends) != null);
        String code = StubServer.record("users", "1").optString("invite_code");
        assertEquals(code, ((TextView) invitation.findViewById(R.id.invitation_code)).getText().toString());
        invitation.findViewById(R.id.invite_friends).performClick();

        Intent share = shared(invitation);
        assertEquals("我的渡渡邀请码：" + code, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("我在用渡渡找工作、认识校友，注册时填写我的邀请码" + code + "就能获得奖励，快来加入吧！  http://www.app.example/invite",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLongMomentIsSharedUnderItsFirstWords() throws Exception {
        String content = "今天参加了星海科技的校园宣讲会，认识了很多学长学姐，收获满满，推荐大家明年也去看看";
        String id = StubServer.insert("moments", new JSONObject().put("user_id", "2").put("content", content)
                .put("time", "2025-03-07 10:00:00"));
        Activity detail = Screens.start(MomentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("moment_id", id));
        Screens.waitUntil(() -> Screens.texts(detail).contains(content));
        View bottomBar = ((ViewGroup) detail.findViewById(R.id.fragment_container).getParent()).getChildAt(1);
        bottomBar.findViewById(R.id.forward_block).performClick();

        Intent share = shared(detail);
        assertEquals(content.substring(0, 23) + "..", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(content + "  http://www.app.example/moment?id=" + id, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
