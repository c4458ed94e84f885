package com.valrobex.dodo.activities.user;

import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialWorkDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void deletesASocialWorkFromTheResume() {
        UserCenterResumeActivity hub = Screens.start(UserCenterResumeActivity.class);
        Screens.waitUntil(() -> Screens.texts(hub).contains("北京大学"));
        hub.findViewById(R.id.show_more_info).performClick();
        ViewGroup entries = (ViewGroup) hub.findViewById(R.id.shijian_experience);
        assertEquals(1, entries.getChildCount());
        entries.getChildAt(0).performClick();
        SocialWorkDetailActivity screen = (SocialWorkDetailActivity) Screens.next(hub);
        assertEquals("计算机学院学生会", screen.socialWorkOrganizationItem.getEndText());

        shadowOf(screen).clickMenuItem(R.id.resume_delete_button);
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(screen::isFinishing);
        Screens.returnResult(screen, hub);

        Screens.waitUntil(() -> entries.getChildCount() == 0);
        assertTrue(hub.findViewById(R.id.experience_tishi).isShown());
        assertEquals(0, StubServer.userByPhone("13800000001").optJSONArray("social_work").length());
    }
}
