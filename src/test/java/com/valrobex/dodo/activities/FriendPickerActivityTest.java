package com.valrobex.dodo.activities;

import android.app.Activity;
import android.content.Intent;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendPickerActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void returnsTheTappedFriend() {
        FriendPickerActivity picker = Screens.start(FriendPickerActivity.class);
        Screens.waitUntil(() -> Screens.texts(picker).contains("王芳"));

        Screens.click(picker, "王芳");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("3", result.getStringExtra("user_id"));
        assertEquals("王芳", result.getStringExtra("user_name"));
    }
}
