package com.valrobex.dodo.activities.setting;

import android.app.Activity;
import android.widget.EditText;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private HelpActivity help;

    @Before
    public void openHelp() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.help_and_feedback).performClick();
        help = (HelpActivity) Screens.next(settings);
    }

    @Test
    public void sendsFeedback() {
        ((EditText) help.findViewById(R.id.feedback_content)).getText().append("希望增加夜间模式");
        help.findViewById(R.id.submit_feedback).performClick();
        Screens.waitUntil(() -> help.findViewById(R.id.edit_done).isShown());
        List<JSONObject> feedback = StubServer.records("feedback");
        assertEquals(1, feedback.size());
        assertEquals("希望增加夜间模式", feedback.get(0).optString("content"));
        assertEquals("1", feedback.get(0).optString("user_id"));
    }

    @Test
    public void sendsNothingUntilSomethingIsWritten() {
        EditText content = (EditText) help.findViewById(R.id.feedback_content);
        assertFalse(help.findViewById(R.id.submit_feedback).isEnabled());
        content.getText().append("好");
        assertTrue(help.findViewById(R.id.submit_feedback).isEnabled());
        content.getText().clear();
        assertFalse(help.findViewById(R.id.submit_feedback).isEnabled());
    }
}
