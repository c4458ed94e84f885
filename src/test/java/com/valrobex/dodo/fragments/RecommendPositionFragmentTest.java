package com.valrobex.dodo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.RegisterPhoneActivity;
import com.valrobex.dodo.activities.user.ObjectiveDetailActivity;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.views.adapters.PositionAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendPositionFragmentTest {
    private MainActivity main;
    private RecommendPositionFragment feed;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private void openFeed() {
        main = Screens.start(MainActivity.class);
        feed = (RecommendPositionFragment) main.getSupportFragmentManager().getFragments().get(0);
        Screens.waitWhileTimePasses(() -> !titles().isEmpty());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (PositionListItemModel p : ((PositionAdapter) feed.listFragment.adapter).items) {
            titles.add(p.title);
        }
        return titles;
    }

    /** Opens a tab of the filter menu and taps the entries in turn, as a user picks them. */
    private void filter(String tab, String... entries) {
        View menu = main.findViewById(R.id.dropDownMenu);
        Screens.click(menu, tab);
        for (String entry : entries) {
            Screens.waitWhileTimePasses(() -> true);
            Screens.click(menu, entry);
        }
    }

    /** Waits for the list to show these positions, then for the "load more" that its next frame may start to end. */
    private void waitForTitles(String... expected) {
        List<String> want = java.util.Arrays.asList(expected);
        Screens.waitWhileTimePasses(() -> titles().equals(want));
        Screens.waitForRequest(feed, "loader");
    }

    @Test
    public void filtersByCitySalaryAndIndustry() {
        openFeed();
        assertEquals(3, titles().size());
        filter("地点", "上海");
        Screens.waitWhileTimePasses(() -> true);
        Screens.click(main.findViewById(R.id.lv_subject), "上海");
        waitForTitles("产品经理");
        filter("上海", "不限");
        waitForTitles("Java后端开发工程师", "产品经理", "前端开发工程师");
        filter("薪水", "3k-5k");
        waitForTitles();
        assertTrue(Screens.texts(main).contains("暂时没有职位"));
        filter("3k-5k", "不限");
        waitForTitles("Java后端开发工程师", "产品经理", "前端开发工程师");
        filter("行业领域", "技术", "后端开发");
        Screens.click(main.findViewById(R.id.lv_third), "不限");
        waitForTitles("Java后端开发工程师");
    }

    @Test
    public void sortsBySalaryAndNeedsALocationToSortByDistance() {
        openFeed();
        filter("综合排序", "薪水最高");
        waitForTitles("产品经理", "Java后端开发工程师", "前端开发工程师");
        filter("薪水最高", "距离最近");
        Screens.waitWhileTimePasses(() -> feed.listFragment.loadingErrorContainer.getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingTheErrorViewLoadsAgain() {
        openFeed();
        filter("综合排序", "距离最近");
        Screens.waitWhileTimePasses(() -> feed.listFragment.loadingErrorContainer.getVisibility() == View.VISIBLE);
        AppPreferences.getInstance().setLongitude(120.15).setLatitude(30.27);
        feed.listFragment.loadingErrorContainer.performClick();
        Screens.waitWhileTimePasses(() -> titles().size() == 3);
    }

    @Test
    public void switchesToInternshipsAndPagesThroughFullTimePositions() throws Exception {
        for (int i = 1; i <= 10; i++) {
            StubServer.insert("positions", new JSONObject().put("title", "测试工程师" + i).put("company_id", "13")
                    .put("category", "101").put("type", 1).put("city_id", "330100").put("status", 1)
                    .put("publish_date", "2024-01-" + (10 + i)).put("salary", new JSONObject().put("type", 1).put("min", 5000).put("max", 8000)));
        }
        openFeed();
        assertEquals(10, titles().size());
        feed.listFragment.recyclerView.scrollToPosition(9);
        Screens.waitWhileTimePasses(() -> titles().size() == 13);
        assertEquals("测试工程师1", titles().get(12));

        feed.practice.performClick();
        waitForTitles("Android开发实习生");
    }

    @Test
    public void aRowReusedForAPositionWithoutADistanceShowsNoDistance() throws Exception {
        for (int i = 1; i <= 8; i++) {
            JSONObject position = new JSONObject().put("title", "运维工程师" + i).put("company_id", "13").put("type", 1)
                    .put("city_id", "330100").put("status", 1).put("publish_date", "2024-02-" + (10 + i));
            StubServer.insert("positions", i % 2 == 0 ? position.put("lat", 30.3).put("lng", 120.2) : position);
        }
        AppPreferences.getInstance().setLongitude(120.15).setLatitude(30.27);
        openFeed();
        RecyclerView list = feed.listFragment.recyclerView;
        for (int i = 0; i < titles().size(); i++) {
            list.scrollToPosition(i);
            Screens.idle();
            for (int row = 0; row < list.getChildCount(); row++) {
                View item = list.getChildAt(row);
                TextView distance = (TextView) item.findViewById(R.id.distance);
                if (item.getTag() != null && ((PositionListItemModel) item.getTag()).distance <= 0) {
                    assertTrue(distance.getVisibility() != View.VISIBLE || distance.length() == 0);
                }
            }
        }
    }

    @Test
    public void longPressFavoritesAPositionOrDropsItAsNotInteresting() {
        Screens.login("13800000001", "zhangwei123");
        openFeed();
        longPress("前端开发工程师");
        Screens.chooseItem((MaterialDialog) Screens.dialog(), "收藏");
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.userList("1", "favorites").contains("105"));

        longPress("产品经理");
        Screens.chooseItem((MaterialDialog) Screens.dialog(), "不感兴趣");
        assertTrue(!titles().contains("产品经理"));
        Screens.waitUntil(() -> StubServer.record("users", "1").optJSONArray("no_interest") != null);
        assertEquals("103", StubServer.record("users", "1").optJSONArray("no_interest").optString(0));
    }

    @Test
    public void theObjectiveBarSendsAVisitorToRegisterAndAUserToTheirObjective() {
        openFeed();
        assertTrue(Screens.texts(main).contains("注册 / 登录"));
        main.findViewById(R.id.objective).performClick();
        assertTrue(Screens.next(main) instanceof RegisterPhoneActivity);

        Screens.login("13800000001", "zhangwei123");
        openFeed();
        main.findViewById(R.id.objective).performClick();
        assertTrue(Screens.next(main) instanceof ObjectiveDetailActivity);
    }

    private void longPress(String title) {
        int index = titles().indexOf(title);
        feed.listFragment.recyclerView.scrollToPosition(index);
        Screens.waitWhileTimePasses(() -> feed.listFragment.recyclerView.findViewHolderForAdapterPosition(index) != null);
        feed.listFragment.recyclerView.findViewHolderForAdapterPosition(index).itemView.performLongClick();
        Screens.idle();
    }
}
