package com.valrobex.dodo.activities;

import android.widget.EditText;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheMainScreen() {
        LoginActivity login = Screens.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edittext)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("zhangwei123");
        login.findViewById(R.id.login_button).performClick();

        Screens.waitUntil(login::isFinishing);
        assertEquals("1", CurrentUser.getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        LoginActivity login = Screens.start(LoginActivity.class);
        Screens.type(login, R.id.login_phone_edittext, "13800000001");
        Screens.type(login, R.id.login_password_edittext, "wrongpass1");
        login.findViewById(R.id.login_button).performClick();

        Screens.waitUntil(() -> Screens.texts(login).contains("手机号或密码错误"));
        assertTrue(Screens.texts(login).contains(login.getString(R.string.login_error_title)));
        assertFalse(login.isFinishing());
        assertNull(AppPreferences.getInstance().getUserId());
    }
}
