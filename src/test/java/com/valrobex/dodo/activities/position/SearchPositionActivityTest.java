package com.valrobex.dodo.activities.position;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.UniversalSearchActivity;
import com.valrobex.dodo.fragments.PositionListFragment;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.views.adapters.PositionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchPositionActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static List<String> titles(android.support.v4.app.FragmentActivity screen) {
        List<String> titles = new ArrayList<>();
        PositionListFragment list = (PositionListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.position_list_fragment_container);
        if (list != null && list.adapter != null) {
            for (PositionListItemModel p : ((PositionAdapter) list.adapter).items) {
                titles.add(p.title);
            }
        }
        return titles;
    }

    private static void waitForTitles(SearchPositionActivity search, String... expected) {
        Screens.waitWhileTimePasses(() -> titles(search).equals(Arrays.asList(expected)));
        Screens.waitForRequest(search, "pendingRequest");
    }

    @Test
    public void searchesAHotWordFromTheFeedsSearchButton() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.search_position).performClick();
        UniversalSearchActivity universal = (UniversalSearchActivity) Screens.next(main);
        universal.findViewById(R.id.search_position).performClick();
        SearchPositionActivity search = (SearchPositionActivity) Screens.next(universal);
        Screens.waitWhileTimePasses(() -> Screens.texts(search).contains("热门职位"));

        Screens.click(search, "产品经理");
        waitForTitles(search, "产品经理");
        Screens.type(search, "没有这样的职位");
        Screens.waitWhileTimePasses(() -> Screens.texts(search).contains("暂时没有职位"));
    }

    @Test
    public void filtersByWorkTypeCityAndIndustry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPositionActivity.class).putExtra("search_string", "");
        SearchPositionActivity search = Screens.start(SearchPositionActivity.class, intent);
        waitForTitles(search, "初中数学家教", "Android开发实习生", "Java后端开发工程师", "产品经理", "前端开发工程师");
        View menu = search.findViewById(R.id.dropDownMenu);

        Screens.click(menu, "职位性质");
        Screens.waitWhileTimePasses(() -> true);
        Screens.click(menu, "实习");
        waitForTitles(search, "Android开发实习生");
        Screens.click(menu, "实习");
        Screens.waitWhileTimePasses(() -> true);
        Screens.click(menu, "不限");
        waitForTitles(search, "初中数学家教", "Android开发实习生", "Java后端开发工程师", "产品经理", "前端开发工程师");

        Screens.click(menu, "地点");
        Screens.waitWhileTimePasses(() -> true);
        Screens.click(menu, "上海");
        Screens.waitWhileTimePasses(() -> true);
        Screens.click(search.findViewById(R.id.lv_subject), "上海");
        waitForTitles(search, "初中数学家教", "产品经理");

        Screens.click(menu, "行业领域");
        Screens.waitWhileTimePasses(() -> true);
        Screens.click(menu, "职能");
        Screens.waitWhileTimePasses(() -> true);
        Screens.click(menu, "教育培训");
        Screens.waitWhileTimePasses(() -> true);
        Screens.click(search.findViewById(R.id.lv_third), "不限");
        waitForTitles(search, "初中数学家教");
        assertTrue(Screens.texts(search).contains("教育培训"));
    }
}
