package com.valrobex.dodo.topic;

import android.content.Intent;
import android.widget.EditText;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    /** The publish screen as a group's topic list opens it. */
    private static PublishTopicActivity open(String groupId, boolean anonymous) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                .putExtra("group_id", groupId).putExtra("anonymous", anonymous);
        return Screens.start(PublishTopicActivity.class, intent);
    }

    @Test
    public void theAnonymousGroupLocksTheChoiceAndPublishesAnonymously() {
        PublishTopicActivity publish = open("4", true);
        assertTrue(publish.anonymousCheckBox.isChecked() && !publish.anonymousCheckBox.isEnabled());
        assertTrue(!publish.syncCheckBox.isChecked() && !publish.syncCheckBox.isEnabled());
        ((EditText) publish.findViewById(R.id.content)).setText("加班好累");
        shadowOf(publish).clickMenuItem(R.id.publish);
        Screens.waitUntil(publish::isFinishing);
        List<JSONObject> topics = StubServer.records("topics");
        assertEquals(1, topics.get(topics.size() - 1).optInt("anonymous"));
    }

    @Test
    public void anonymousAndSyncExcludeEachOtherAndAnEmptyTopicIsRefused() {
        PublishTopicActivity publish = open("2", false);
        publish.anonymousCheckBox.performClick();
        assertTrue(publish.anonymousCheckBox.isChecked() && !publish.syncCheckBox.isEnabled());
        publish.anonymousCheckBox.performClick();
        assertTrue(!publish.anonymousCheckBox.isChecked() && publish.syncCheckBox.isEnabled());

        int before = StubServer.records("topics").size();
        ((EditText) publish.findViewById(R.id.content)).setText("   ");
        shadowOf(publish).clickMenuItem(R.id.publish);
        Screens.idle();
        assertTrue(Screens.texts(publish).contains(publish.getString(R.string.topic_content_empty)));
        Screens.settle(300);
        assertEquals(before, StubServer.records("topics").size());
        assertTrue(!publish.isFinishing());
    }
}
