package com.valrobex.dodo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.user.UserCenterResumeActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkillTagsFragmentTest {
    private UserCenterResumeActivity hub;

    @Before
    public void openTheResume() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
        hub = Screens.start(UserCenterResumeActivity.class);
        Screens.waitUntil(() -> Screens.texts(hub).contains("北京大学"));
        hub.findViewById(R.id.show_more_info).performClick();
    }

    private static List<String> skills() {
        List<String> names = new ArrayList<>();
        // one copy of the user: the server may delete a tag between two reads
        JSONArray skills = StubServer.userByPhone("13800000001").optJSONArray("skills");
        for (int i = 0; i < skills.length(); i++) {
            names.add(skills.optJSONObject(i).optString("content"));
        }
        return names;
    }

    @Test
    public void addsASkillTag() {
        Screens.click(hub, hub.getString(R.string.user_center_add_tag));
        Intent choose = shadowOf(hub).peekNextStartedActivityForResult().intent;
        Activity chooser = Screens.next(hub);
        ((EditText) chooser.findViewById(R.id.choose_skill_input)).setText("Kotlin");
        chooser.findViewById(R.id.choose_skill_confirm).performClick();
        shadowOf(hub).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Screens.waitUntil(() -> skills().contains("Kotlin"));
        assertTrue(Screens.texts(hub).contains("Kotlin"));
    }

    @Test
    public void deletesASkillTagAfterConfirming() {
        Screens.click(hub, "MySQL");
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> !skills().contains("MySQL"));
        assertEquals(1, skills().size());
    }
}
