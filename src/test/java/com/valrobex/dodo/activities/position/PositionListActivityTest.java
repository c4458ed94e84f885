package com.valrobex.dodo.activities.position;

import android.content.Intent;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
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

@RunWith(RobolectricTestRunner.class)
public class PositionListActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static List<String> titles(PositionListActivity screen) {
        List<String> titles = new ArrayList<>();
        PositionListFragment list = (PositionListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (PositionListItemModel p : ((PositionAdapter) list.adapter).items) {
            titles.add(p.title);
        }
        return titles;
    }

    /** The square's position-list banner (seed banner 962) opens the list with its search conditions. */
    @Test
    public void searchesTheConditionsOfASquareBannerAndOpensAPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionListActivity.class)
                .putExtra("param_position_list_query", "category=101&city_id=110100");
        PositionListActivity list = Screens.start(PositionListActivity.class, intent);
        Screens.waitWhileTimePasses(() -> titles(list).equals(Arrays.asList("Java后端开发工程师")));
        Screens.click(list, "Java后端开发工程师");
        PositionDetailActivity detail = (PositionDetailActivity) Screens.next(list);
        Screens.waitWhileTimePasses(() -> Screens.texts(detail).contains("负责企业云服务后端系统的设计与开发。"));
    }
}
