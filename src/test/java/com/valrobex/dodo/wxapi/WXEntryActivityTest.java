package com.valrobex.dodo.wxapi;

import android.content.Intent;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.SplashScreenActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** What WeChat sends when it calls into the app. */
    private static Intent fromWeChat(int command) {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("_wxapi_command_type", command);
    }

    @Test
    public void weChatAskingForAMessageOpensTheApp() {
        WXEntryActivity entry = Screens.start(WXEntryActivity.class, fromWeChat(3));
        Intent opened = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aMessageShownInWeChatShowsItsAppData() {
        Screens.start(WXEntryActivity.class, fromWeChat(4).putExtra("_wxappextendobject_extInfo", "position:101"));
        assertEquals("position:101", ShadowToast.getTextOfLatestToast());
    }
}
