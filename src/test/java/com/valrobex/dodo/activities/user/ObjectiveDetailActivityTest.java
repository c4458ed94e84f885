package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.views.widgets.wheel.WheelView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ObjectiveDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void addsACityToTheObjective() {
        UserCenterResumeActivity hub = Screens.start(UserCenterResumeActivity.class);
        Screens.waitUntil(() -> Screens.texts(hub).contains("北京大学"));
        hub.findViewById(R.id.show_more_info).performClick();
        hub.findViewById(R.id.edit_work_intention).performClick();
        ObjectiveDetailActivity screen = (ObjectiveDetailActivity) Screens.next(hub);

        Screens.click(screen, screen.getString(R.string.objective_district_tag_add));
        MaterialDialog cities = (MaterialDialog) Screens.dialog();
        ((WheelView) cities.findViewById(R.id.province)).setCurrentItem(1);
        cities.getActionButton(DialogAction.POSITIVE).performClick();
        screen.findViewById(R.id.save).performClick();
        Screens.returnResult(screen, hub);

        Screens.waitUntil(() -> StubServer.userByPhone("13800000001").optJSONObject("objective").optJSONArray("cities").length() == 2);
        JSONArray saved = StubServer.userByPhone("13800000001").optJSONObject("objective").optJSONArray("cities");
        assertEquals("310100", saved.optString(1));
        assertEquals("全职 北京 上海 后端开发", ((android.widget.TextView) hub.findViewById(R.id.work_way)).getText().toString());
    }
}
