package com.valrobex.dodo.activities;

import android.content.Intent;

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
public class RecruitmentDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void showsACampusTalkFromTheSquareAndSharesIt() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.waitForText(main, "星海科技校园宣讲会", true);
        Screens.click(main, "星海科技校园宣讲会");
        RecruitmentDetailActivity detail = (RecruitmentDetailActivity) Screens.next(main);
        Screens.waitUntil(() -> Screens.texts(detail).contains("北京大学百周年纪念讲堂"));
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("星海科技校园宣讲会", "北京大学", "2030-10-15 14:00", "13")));
        assertEquals(13, StubServer.record("events", "601").optInt("view_number"));

        shadowOf(detail).clickMenuItem(R.id.share);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("【宣讲会】 星海科技校园宣讲会", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("这场招聘活动不要错过，快来看看吧  http://www.app.example/recruitment?id=601", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
