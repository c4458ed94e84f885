package com.valrobex.dodo.activities.user;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SkillDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    /** The screen is deprecated and nothing in the app opens it; it is started as its callers once did. */
    @Test
    public void addsACertificate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkillDetailActivity.class)
                .putExtra("editType", UserResumeActivity.ResumeEditType.Add);
        SkillDetailActivity screen = Screens.start(SkillDetailActivity.class, intent);
        screen.findViewById(R.id.skill_name_item).performClick();
        MaterialDialog name = (MaterialDialog) Screens.dialog();
        name.getInputEditText().setText("英语四级");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        screen.findViewById(R.id.skill_time_item).performClick();
        Screens.pickMonth(2016, 12);
        screen.skillEdit.setText("成绩612分");
        screen.findViewById(R.id.skill_save_rec_button).performClick();
        Screens.waitUntil(screen::isFinishing);

        JSONObject added = StubServer.userByPhone("13800000001").optJSONArray("certs").optJSONObject(1);
        assertEquals("英语四级", added.optString("cert"));
        assertEquals("2016-12-01", added.optString("date"));
    }
}
