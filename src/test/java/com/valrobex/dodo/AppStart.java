package com.valrobex.dodo;

import android.app.Activity;

import com.valrobex.dodo.activities.SplashScreenActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start command (README): runs the launcher, SplashScreenActivity, under Robolectric with the stand-in
 * server, answers its permission prompt as a user who allows it, and prints each screen it shows with its
 * visible texts, following the screens that the app starts. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity screen = Screens.start(SplashScreenActivity.class);
        List<String> shown = null;
        for (int step = 0, still = 0; step < 60 && still < 8; step++, still++) {
            if (Screens.allowPermissions(screen)) {
                System.out.println("[" + screen.getClass().getSimpleName() + "] permissions asked and allowed");
            }
            Screens.settle(250);
            List<String> texts = Screens.texts(screen);
            if (!texts.equals(shown)) {
                System.out.println("[" + screen.getClass().getSimpleName() + "] " + String.join(" | ", texts));
                shown = texts;
                still = 0;
            }
            Activity next = Screens.next(screen);
            if (next != null) {
                screen = next;
                shown = null;
                still = 0;
            }
        }
    }
}
