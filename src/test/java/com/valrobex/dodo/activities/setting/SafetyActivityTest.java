package com.valrobex.dodo.activities.setting;

import android.app.Activity;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafetyActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void changesThePasswordFromTheSettings() {
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.change_password).performClick();
        Activity safety = Screens.next(settings);
        assertEquals(SafetyActivity.class, safety.getClass());

        StubServer.setCleartextRefused(true); // the old and the new password go over https only
        try {
            fill(safety, "zhangwei123", "zw_new_pass", "zw_new_pass");
            Screens.waitUntil(safety::isFinishing);
        } finally {
            StubServer.setCleartextRefused(false);
        }
        assertEquals(safety.getString(R.string.succeed_change_password), ShadowToast.getTextOfLatestToast());
        assertEquals("zw_new_pass", StubServer.userByPhone("13800000001").optString("password"));
        // logged out, the user logs in again with the new password
        assertEquals(LoginActivity.class.getName(), shadowOf(safety).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAMismatchedConfirmationAndAWrongOldPassword() {
        SafetyActivity safety = Screens.start(SafetyActivity.class);
        fill(safety, "zhangwei123", "zw_new_pass", "zw_new_pas");
        assertEquals(safety.getString(R.string.wrong_passwords), ShadowToast.getTextOfLatestToast());

        fill(safety, "wrong_old_1", "zw_new_pass", "zw_new_pass");
        Screens.waitUntil(() -> safety.getString(R.string.wrong_old_password).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(safety.isFinishing());
        assertEquals("zhangwei123", StubServer.userByPhone("13800000001").optString("password"));
    }

    private static void fill(Activity safety, String old, String fresh, String confirm) {
        Screens.type(safety, R.id.original_password, old);
        Screens.type(safety, R.id.new_password, fresh);
        Screens.type(safety, R.id.confirm_new_password, confirm);
        safety.findViewById(R.id.submit_password).performClick();
    }
}
