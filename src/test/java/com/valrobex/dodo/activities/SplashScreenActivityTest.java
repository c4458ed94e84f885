package com.valrobex.dodo.activities;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensRegistration() {
        SplashScreenActivity splash = Screens.start(SplashScreenActivity.class);
        assertTrue(Screens.allowPermissions(splash));

        ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_screen_guide_container);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(Screens.texts(splash).contains(splash.getString(R.string.splash_screen_guide_view_headline_1)));

        pager.setCurrentItem(2);
        Screens.idle();
        Button button = (Button) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_button);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button candidate = (Button) pager.getChildAt(i).findViewById(R.id.guide_button);
            if (candidate.isShown()) {
                button = candidate;
            }
        }
        button.performClick();

        Activity next = Screens.next(splash);
        assertEquals(RegisterPhoneActivity.class, next.getClass());
    }

    @Test
    public void laterStartLogsInWithTheSavedCredentialsAndOpensTheMainScreen() {
        SplashScreenActivity splash = laterStart("zhangwei123", true);
        Screens.waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", AppPreferences.getInstance().getUserId());
    }

    @Test
    public void laterStartWithAPasswordChangedElsewhereShowsTheLoginErrorThenTheLoginScreen() {
        SplashScreenActivity splash = laterStart("oldpassword1", true);
        Screens.waitUntil(() -> Screens.dialog() != null);
        assertTrue(Screens.texts(splash).contains(splash.getString(R.string.login_error_title)));
        assertTrue(Screens.texts(splash).contains("手机号或密码错误"));
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppPreferences.getInstance().getUserId());
    }

    @Test
    public void laterStartWithoutAnAnswerShowsTheNetworkError() {
        SplashScreenActivity splash = laterStart("zhangwei123", false);
        Screens.waitUntil(() -> Screens.dialog() != null);
        assertTrue(Screens.texts(splash).contains(splash.getString(R.string.network_error_content)));
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    /** A start after user 1 logged in before (and saved the given password), the guide already seen. */
    private static SplashScreenActivity laterStart(String savedPassword, boolean serverAnswers) {
        Screens.login("13800000001", "zhangwei123");
        AppPreferences.getInstance().setPhoneNumber("13800000001", savedPassword);
        AppPreferences.getInstance().preferences.edit().putBoolean("is_first_open", false).apply();
        if (!serverAnswers) {
            StubServer.stop();
        }
        SplashScreenActivity splash = Screens.start(SplashScreenActivity.class);
        assertTrue(Screens.allowPermissions(splash));
        return splash;
    }
}
