package com.valrobex.dodo.activities.user;

import android.widget.EditText;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class IntroductionDetailActivityTest {
    private UserCenterResumeActivity hub;

    @Before
    public void openTheResume() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
        hub = Screens.start(UserCenterResumeActivity.class);
        Screens.waitUntil(() -> Screens.texts(hub).contains("北京大学"));
        hub.findViewById(R.id.show_more_info).performClick();
    }

    @Test
    public void rewritesTheIntroduction() {
        hub.findViewById(R.id.edit_personal_describe).performClick();
        IntroductionDetailActivity screen = (IntroductionDetailActivity) Screens.next(hub);
        assertEquals("热爱编程，做事踏实，希望从事后端开发工作。", screen.introductionEdit.getText().toString());
        screen.introductionEdit.setText("  喜欢钻研分布式系统。 ");
        screen.findViewById(R.id.introduction_save_rec_button).performClick();
        Screens.waitUntil(screen::isFinishing);
        Screens.returnResult(screen, hub);

        Screens.waitUntil(() -> Screens.texts(hub).contains("喜欢钻研分布式系统。"));
        assertEquals("喜欢钻研分布式系统。", StubServer.userByPhone("13800000001").optJSONObject("introduction").optString("content"));
    }

    @Test
    public void refusesAnEmptyIntroduction() {
        hub.findViewById(R.id.edit_personal_describe).performClick();
        IntroductionDetailActivity screen = (IntroductionDetailActivity) Screens.next(hub);
        ((EditText) screen.findViewById(R.id.introduction_edit)).setText("");
        screen.findViewById(R.id.introduction_save_rec_button).performClick();
        Screens.settle(200);
        assertEquals(screen.getString(R.string.introduction_description_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
