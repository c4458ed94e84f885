package com.valrobex.dodo.activities;

import android.app.Activity;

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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeFromTheLoginScreen() {
        LoginActivity login = Screens.start(LoginActivity.class);
        login.findViewById(R.id.login_forget_password).performClick();
        Activity forget = Screens.next(login);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());

        Screens.type(forget, R.id.forget_password_phone_et, "13800000002");
        forget.findViewById(R.id.forget_password_get_confirm_code).performClick();
        Screens.waitUntil(() -> StubServer.lastSmsCode("13800000002") != null);
        Screens.type(forget, R.id.forget_password_confirm_code, StubServer.lastSmsCode("13800000002"));
        Screens.type(forget, R.id.forget_password_pw_et, "lina_new_1");
        StubServer.setCleartextRefused(true); // the code and the new password go over https only
        try {
            forget.findViewById(R.id.forget_password_btn).performClick();
            Screens.waitUntil(forget::isFinishing);
        } finally {
            StubServer.setCleartextRefused(false);
        }
        assertEquals(forget.getString(R.string.succeed_change_password), ShadowToast.getTextOfLatestToast());
        assertEquals("lina_new_1", StubServer.userByPhone("13800000002").optString("password"));
        Screens.login("13800000002", "lina_new_1");
    }

    @Test
    public void refusesAnUnregisteredPhoneAndAResetWithoutACode() {
        ForgetPasswordActivity forget = Screens.start(ForgetPasswordActivity.class);
        Screens.type(forget, R.id.forget_password_phone_et, "13900000009");
        Screens.type(forget, R.id.forget_password_confirm_code, "123456");
        Screens.type(forget, R.id.forget_password_pw_et, "newpass_1");
        forget.findViewById(R.id.forget_password_btn).performClick();
        Screens.waitUntil(() -> forget.getString(R.string.not_registered).equals(ShadowToast.getTextOfLatestToast()));

        Screens.type(forget, R.id.forget_password_phone_et, "13800000002");
        forget.findViewById(R.id.forget_password_btn).performClick();
        Screens.waitUntil(() -> forget.getString(R.string.get_confirm_code_first).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        assertEquals("lina123456", StubServer.userByPhone("13800000002").optString("password"));
        assertNull(StubServer.lastSmsCode("13800000002"));
    }
}
