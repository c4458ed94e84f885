package com.valrobex.dodo.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.setting.SafetyActivity;
import com.valrobex.dodo.activities.setting.SettingActivity;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void aLoginTheServerNoLongerKnowsMakesTheScreenInFrontAskForLogin() throws Exception {
        SafetyActivity safety = Screens.start(SafetyActivity.class);
        Screens.inFront(safety);
        StubServer.reset();
        Screens.type(safety, R.id.original_password, "zhangwei123");
        Screens.type(safety, R.id.new_password, "zw_new_pass");
        Screens.type(safety, R.id.confirm_new_password, "zw_new_pass");
        safety.findViewById(R.id.submit_password).performClick();

        Screens.waitUntil(() -> Screens.dialog() instanceof MaterialDialog);
        assertTrue(Screens.texts(safety).contains(safety.getString(R.string.title_need_login)));
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(safety).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zhangwei123", StubServer.userByPhone("13800000001").optString("password"));
    }

    @Test
    public void aLoginOnAnotherDeviceLogsOutToTheLoginScreen() {
        SettingActivity settings = Screens.start(SettingActivity.class);
        Screens.inFront(settings);
        RongIMClient.loginElsewhere();
        Screens.idle();

        assertTrue(Screens.texts(settings).contains(settings.getString(R.string.push_logout_content)));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertNull(AppPreferences.getInstance().getUserId());
    }
}
