package com.valrobex.dodo.activities;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterestPeopleActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void showsEveryoneThenSchoolmatesThenFellowTownsmen() {
        Screens.login("13800000005", "chenjing123");
        InterestPeopleActivity activity = Screens.start(InterestPeopleActivity.class);
        Screens.waitUntil(() -> Screens.texts(activity).contains("刘洋") && Screens.texts(activity).contains("李娜"));

        Screens.click(activity, "校友");
        Screens.waitUntil(() -> !Screens.texts(activity).contains("李娜"));
        assertTrue(Screens.texts(activity).contains("刘洋"));

        Screens.click(activity, "老乡");
        Screens.waitUntil(() -> Screens.texts(activity).contains("李娜"));
        List<String> texts = Screens.texts(activity);
        assertFalse(texts.contains("刘洋"));
    }

    @Test
    public void anEmptyTabSaysWhoIsMissing() {
        Screens.login("13800000001", "zhangwei123");
        InterestPeopleActivity activity = Screens.start(InterestPeopleActivity.class);
        Screens.waitUntil(() -> Screens.texts(activity).contains("刘洋"));

        Screens.click(activity, "校友");
        Screens.waitUntil(() -> Screens.texts(activity).contains("暂时没有校友"));
        assertFalse(Screens.texts(activity).contains("刘洋"));
    }
}
