package com.valrobex.dodo.activities.setting;

import android.widget.CompoundButton;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewmesActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void turnsOffNewMessageAlertsAndKeepsTheChoice() {
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.new_message).performClick();
        NewmesActivity screen = (NewmesActivity) Screens.next(settings);
        assertTrue(((CompoundButton) screen.findViewById(R.id.call_new_message)).isChecked());
        screen.findViewById(R.id.call_new_message).performClick();
        assertFalse(screen.findViewById(R.id.ring_area).isShown());

        settings.findViewById(R.id.new_message).performClick();
        NewmesActivity again = (NewmesActivity) Screens.next(settings);
        assertFalse(((CompoundButton) again.findViewById(R.id.call_new_message)).isChecked());
        assertFalse(again.findViewById(R.id.shake_area).isShown());
    }
}
