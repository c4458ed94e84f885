package com.valrobex.dodo.topic;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.model.PositionTypeModel;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishRecruitActivityTest {
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** The square's "new" button, as a logged-in user opens the recruit form. */
    private PublishRecruitActivity open() {
        Screens.login("13800000001", "zhangwei123");
        main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.idle();
        main.findViewById(R.id.moments).performClick();
        Screens.idle();
        main.findViewById(R.id.new_moment).performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), main.getString(R.string.fragment_new_recruit));
        return (PublishRecruitActivity) Screens.next(main);
    }

    private static void input(String text) {
        MaterialDialog dialog = (MaterialDialog) Screens.dialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void publishesARecruitThatShowsInTheMoments() {
        PublishRecruitActivity recruit = open();
        recruit.publishPositionName.performClick();
        input("Android实习生");
        recruit.publishWorkType.performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), PositionTypeModel.getNames()[0]);
        recruit.publishConditionSalary.performClick();
        MaterialDialog salary = (MaterialDialog) Screens.dialog();
        ((RadioGroup) salary.findViewById(R.id.salary_unit)).check(R.id.salary_unit_month);
        ((EditText) salary.findViewById(R.id.salary_min)).setText("4000");
        ((EditText) salary.findViewById(R.id.salary_max)).setText("6000");
        salary.getActionButton(DialogAction.POSITIVE).performClick();
        recruit.publishCompanyName.performClick();
        input("星海科技");
        recruit.publishCompanyAddress.performClick();
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Android实习生", recruit.publishPositionName.getEndText());

        shadowOf(recruit).clickMenuItem(R.id.action_publish_position);
        Screens.waitUntil(recruit::isFinishing);
        List<JSONObject> positions = StubServer.records("positions");
        JSONObject position = positions.get(positions.size() - 1);
        assertEquals("Android实习生", position.optString("title"));
        assertEquals("星海科技", position.optString("company_name"));
        assertEquals(6000, position.optJSONObject("salary").optInt("max"));
        assertEquals(recruit.companyCity.id, position.optString("city_id"));
        Screens.waitUntil(() -> Screens.texts(main).contains("星海科技招聘Android实习生"));
    }

    @Test
    public void aFormWithoutTheCompanyIsRefused() {
        PublishRecruitActivity recruit = open();
        recruit.publishPositionName.performClick();
        input("Android实习生");
        int before = StubServer.records("positions").size();
        shadowOf(recruit).clickMenuItem(R.id.action_publish_position);
        assertEquals(recruit.getString(R.string.position_company_name_incomplete), ShadowToast.getTextOfLatestToast());
        Screens.settle(300);
        assertEquals(before, StubServer.records("positions").size());
    }
}
