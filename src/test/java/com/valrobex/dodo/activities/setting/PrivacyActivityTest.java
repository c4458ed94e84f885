package com.valrobex.dodo.activities.setting;

import android.widget.CompoundButton;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void hidesTheUserFromPhoneSearchesWhenLeaving() {
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.privacy).performClick();
        PrivacyActivity screen = (PrivacyActivity) Screens.next(settings);
        screen.findViewById(R.id.through_phone).performClick();
        Screens.back(screen);
        Screens.waitUntil(() -> "0".equals(StubServer.userByPhone("13800000001").optJSONObject("settings").optString("find_through_phone")));
        assertEquals("1", StubServer.userByPhone("13800000001").optJSONObject("settings").optString("find_through_name"));

        settings.findViewById(R.id.privacy).performClick();
        PrivacyActivity again = (PrivacyActivity) Screens.next(settings);
        assertFalse(((CompoundButton) again.findViewById(R.id.through_phone)).isChecked());
    }
}
