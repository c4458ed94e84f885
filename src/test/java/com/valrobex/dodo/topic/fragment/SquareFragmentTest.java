package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.BrowserActivity;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.RecruitmentMeetingActivity;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.activities.position.PositionListActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static ViewGroup pager(View view) {
        if (view.getClass().getSimpleName().startsWith("ViewPager") || view.getClass().getSimpleName().endsWith("ViewPager")) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in as user 1 and opens the square tab. */
    private static MainActivity openSquare() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.idle();
        return main;
    }

    @Test
    public void squareShowsBannersJobFairsAndVipCompaniesThatOpenTheirScreens() {
        MainActivity main = openSquare();
        ViewGroup companies = (ViewGroup) main.findViewById(R.id.company_list);
        ViewGroup fairs = (ViewGroup) main.findViewById(R.id.recruitment_list);
        View slider = main.findViewById(R.id.slider);
        Screens.waitUntil(() -> companies.getChildCount() == 2 && fairs.getChildCount() == 2 && slider.getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(main).containsAll(java.util.Arrays.asList("蓝鲸互联宣讲会", "星海科技", "2个在招职位")));

        // each slide opens what its banner links to
        Map<String, Intent> opened = new HashMap<>();
        ViewGroup slides = pager(slider);
        for (int i = 0; i < slides.getChildCount(); i++) {
            slides.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent != null) {
                opened.put(intent.getComponent().getClassName(), intent);
            }
        }
        assertEquals("http://www.app.example/userProtocol", opened.get(BrowserActivity.class.getName()).getStringExtra("Param_URL"));
        assertEquals("category=101&city_id=110100",
                opened.get(PositionListActivity.class.getName()).getStringExtra("param_position_list_query"));

        Screens.click(main, "星海科技");
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("11", company.getStringExtra("companyId"));
    }

    @Test
    public void theSquaresJobFairsFollowThePlaceChosenOnTheEventsScreen() {
        MainActivity main = openSquare();
        ViewGroup fairs = (ViewGroup) main.findViewById(R.id.recruitment_list);
        Screens.waitUntil(() -> fairs.getChildCount() == 2);
        main.findViewById(R.id.main_tab_discovery).performClick();
        Screens.idle();
        main.findViewById(R.id.fragment_discovery_job_fair_container).performClick();
        RecruitmentMeetingActivity events = (RecruitmentMeetingActivity) Screens.next(main);
        Screens.waitForText(events, "星海科技校园宣讲会", true);
        Screens.click(events, "全部地点");
        Screens.click(events.findViewById(R.id.dropDownMenu), "上海");
        Screens.click(events.findViewById(R.id.lv_subject), "上海交通大学");
        Screens.waitUntil(() -> fairs.getChildCount() == 0); // no fair there: the last place's fairs go
    }

    @Test
    public void aVisitorSeesTheSquareAndIsAskedToLogInForMoments() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.idle();
        ViewGroup companies = (ViewGroup) main.findViewById(R.id.company_list);
        Screens.waitUntil(() -> companies.getChildCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
        main.findViewById(R.id.moments).performClick();
        assertTrue(Screens.texts(main).contains(main.getString(R.string.title_need_login)));
    }
}
