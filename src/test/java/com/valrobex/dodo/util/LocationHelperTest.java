package com.valrobex.dodo.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.SplashScreenActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void autoLoginAtStartUploadsWhereTheDeviceIs() {
        Screens.login("13800000001", "zhangwei123");
        AppPreferences.getInstance().preferences.edit().putBoolean("is_first_open", false).apply();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        SplashScreenActivity splash = Screens.start(SplashScreenActivity.class);
        Screens.allowPermissions(splash);
        Screens.waitUntil(() -> StubServer.record("users", "1").optDouble("lat") == 30.25);

        assertEquals(30.25, StubServer.record("users", "1").optDouble("lat"), 1e-9);
        assertEquals(120.17, StubServer.record("users", "1").optDouble("lng"), 1e-9);
        assertEquals(30.25, AppPreferences.getInstance().getLatitude(), 1e-9);
    }

    @Test
    public void aStartWithoutAFixKeepsTheLastPosition() {
        Screens.login("13800000001", "zhangwei123");
        AppPreferences.getInstance().preferences.edit().putBoolean("is_first_open", false).apply();
        double latitude = AppPreferences.getInstance().getLatitude();
        Screens.settle(1000); // a fix an earlier start left is no longer taken as fresh (LocationHelper keeps one for 1 s)

        SplashScreenActivity splash = Screens.start(SplashScreenActivity.class);
        Screens.allowPermissions(splash);
        Screens.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Screens.settle(500);

        assertEquals(39.9925, StubServer.record("users", "1").optDouble("lat"), 1e-9);
        assertEquals(latitude, AppPreferences.getInstance().getLatitude(), 1e-9);
    }
}
