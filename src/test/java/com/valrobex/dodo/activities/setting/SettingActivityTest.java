package com.valrobex.dodo.activities.setting;

import android.content.Intent;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void logsOutToTheLoginScreen() {
        Screens.login("13800000001", "zhangwei123");
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.logout).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNull(AppPreferences.getInstance().getUserId());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
    }
}
