package com.valrobex.dodo.activities.setting;

import android.webkit.WebView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawsActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void showsTheLawsPageFromTheAppsAssets() throws Exception {
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.laws_about).performClick();
        LawsActivity laws = (LawsActivity) Screens.next(settings);
        String url = shadowOf((WebView) laws.findViewById(R.id.laws_page)).getLastLoadedUrl();
        assertEquals("file:///android_asset/laws.html", url);
        try (InputStream page = laws.getAssets().open("laws.html")) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("</html>"));
        }
    }
}
