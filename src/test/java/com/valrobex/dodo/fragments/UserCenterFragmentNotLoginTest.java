package com.valrobex.dodo.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.RegisterPhoneActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentNotLoginTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void asksAVisitorToLogInAndOffersTheRegistration() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.idle();
        main.findViewById(R.id.my_resume).performClick();
        assertEquals(main.getString(R.string.title_need_login), ((MaterialDialog) Screens.dialog()).getTitleView().getText().toString());

        main.findViewById(R.id.login_register).performClick();
        assertEquals(RegisterPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
