package com.valrobex.dodo.activities.user;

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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AwardDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void addsAnAwardThatTheResumeShows() {
        UserCenterResumeActivity hub = Screens.start(UserCenterResumeActivity.class);
        Screens.waitUntil(() -> Screens.texts(hub).contains("北京大学"));
        hub.findViewById(R.id.show_more_info).performClick();
        hub.findViewById(R.id.edit_reward).performClick();
        AwardDetailActivity screen = (AwardDetailActivity) Screens.next(hub);

        screen.findViewById(R.id.honor_name_item).performClick();
        MaterialDialog name = (MaterialDialog) Screens.dialog();
        name.getInputEditText().setText("ACM区域赛铜奖");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        screen.findViewById(R.id.honor_time_item).performClick();
        Screens.pickMonth(2019, 10);
        screen.awardEdit.setText("与两名队友合作完成");
        screen.findViewById(R.id.award_save_rec_button).performClick();
        Screens.waitUntil(screen::isFinishing);
        Screens.returnResult(screen, hub);

        Screens.waitUntil(() -> Screens.texts(hub).contains("与两名队友合作完成"));
        JSONObject added = StubServer.userByPhone("13800000001").optJSONArray("honor").optJSONObject(1);
        assertEquals("ACM区域赛铜奖", added.optString("name"));
        assertEquals("2019-10-01", added.optString("date"));
    }
}
