package com.valrobex.dodo.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagsFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void addsAHobbyTagToTheOwnUserCenter() {
        UserCenterActivity center = Screens.start(UserCenterActivity.class);
        Screens.waitUntil(() -> Screens.texts(center).contains("篮球"));
        Screens.click(center, center.getString(R.string.hobby_tag_add));
        MaterialDialog dialog = (MaterialDialog) Screens.dialog();
        ((MaterialEditText) dialog.findViewById(R.id.add_tag)).setText("围棋");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Screens.waitUntil(() -> center.getString(R.string.hobby_tag_add_success).equals(ShadowToast.getTextOfLatestToast()));
        JSONArray hobbies = StubServer.userByPhone("13800000001").optJSONArray("hobby");
        assertEquals("围棋", hobbies.optJSONObject(2).optString("content"));
        assertTrue(Screens.texts(center).contains("围棋"));
    }
}
