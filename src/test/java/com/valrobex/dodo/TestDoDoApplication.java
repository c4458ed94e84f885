package com.valrobex.dodo;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The application Robolectric runs the tests with (it takes "Test" + the manifest's application name): after each
 * test it lets the requests that the test's screens started end and their answers land while that test still runs.
 * An answer posted after Robolectric's reset would be run in the next test's set-up, before it has an application.
 */
public class TestDoDoApplication extends DoDoApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Screens.letBackgroundRequestsEnd();
    }
}
