package com.valrobex.dodo.activities;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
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
}
