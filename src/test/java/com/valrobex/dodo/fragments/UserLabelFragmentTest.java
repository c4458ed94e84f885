package com.valrobex.dodo.fragments;

import android.app.Activity;
import android.content.Intent;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserLabelFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void opensTheUserCenterOfThePersonWhoPublishedAPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class).putExtra("param_position_id", "106");
        PositionDetailActivity position = Screens.start(PositionDetailActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(position).contains("陈静"));
        // the system makes the screen again from its saved state, which shows no error while the position reloads
        PositionDetailActivity[] turned = new PositionDetailActivity[1];
        StubServer.whileAnswersWait(() -> {
            turned[0] = Screens.turn(position);
            assertFalse(Screens.texts(turned[0]).contains(turned[0].getString(R.string.server_error)));
        });
        Screens.waitUntil(() -> Screens.texts(turned[0]).contains("陈静"));
        turned[0].findViewById(R.id.user_info_container).performClick();
        Activity center = Screens.next(turned[0]);
        assertEquals(UserCenterActivity.class, center.getClass());
        Screens.waitUntil(() -> Screens.texts(center).contains("复旦大学  市场营销"));
    }
}
