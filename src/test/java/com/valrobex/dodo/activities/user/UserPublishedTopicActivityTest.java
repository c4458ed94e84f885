package com.valrobex.dodo.activities.user;

import android.content.Intent;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserPublishedTopicActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    /** Nothing in the app starts this screen; it only names whose topics it is about. */
    @Test
    public void namesTheOtherUserInTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPublishedTopicActivity.class)
                .putExtra("param_user_id", "2").putExtra("param_user_name", "李娜");
        UserPublishedTopicActivity screen = Screens.start(UserPublishedTopicActivity.class, intent);
        assertEquals("李娜发表的话题", screen.getSupportActionBar().getTitle().toString());
    }
}
