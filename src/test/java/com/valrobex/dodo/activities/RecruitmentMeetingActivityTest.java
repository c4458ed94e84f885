package com.valrobex.dodo.activities;

import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecruitmentMeetingActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void listsTalksAndFairsByTabPlaceAndTime() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_discovery).performClick();
        Screens.idle();
        main.findViewById(R.id.fragment_discovery_job_fair_container).performClick();
        RecruitmentMeetingActivity events = (RecruitmentMeetingActivity) Screens.next(main);
        Screens.waitForText(events, "星海科技校园宣讲会", true);
        assertFalse(Screens.texts(events).contains("蓝鲸互联宣讲会"));
        events.findViewById(R.id.double_select).performClick();
        Screens.waitForText(events, "北京高校秋季双选会", true);
        assertFalse(Screens.texts(events).contains("星海科技校园宣讲会"));
        events.findViewById(R.id.recruitment).performClick();
        Screens.waitForText(events, "星海科技校园宣讲会", true);

        View menu = events.findViewById(R.id.dropDownMenu);
        Screens.click(events, "时间");
        Screens.click(menu, "过去");
        Screens.waitForText(events, "蓝鲸互联宣讲会", true);
        assertFalse(Screens.texts(events).contains("星海科技校园宣讲会"));
        Screens.click(events, "过去");
        Screens.click(menu, "选择时间");
        DatePickerDialog picker = (DatePickerDialog) events.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(2030, 9, 15);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Screens.waitForText(events, "星海科技校园宣讲会", true);
        assertFalse(Screens.texts(events).contains("蓝鲸互联宣讲会"));

        Screens.click(events, "全部地点");
        Screens.click(menu, "上海");
        Screens.click(events.findViewById(R.id.lv_subject), "复旦大学");
        Screens.waitForText(events, "星海科技校园宣讲会", false);
        Screens.click(events, "复旦大学");
        Screens.click(menu, "北京");
        Screens.click(events.findViewById(R.id.lv_subject), "北京大学");
        Screens.waitForText(events, "星海科技校园宣讲会", true);

        Screens.click(events, "星海科技校园宣讲会");
        assertEquals(RecruitmentDetailActivity.class.getName(), shadowOf(events).getNextStartedActivity().getComponent().getClassName());
    }
}
