package com.valrobex.dodo.activities.user;

import android.content.Intent;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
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
public class FavoritePositionActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static List<String> titles(FavoritePositionActivity screen) {
        List<String> titles = new ArrayList<>();
        PositionListFragment list = (PositionListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (list != null && list.adapter != null) {
            for (PositionListItemModel p : ((PositionAdapter) list.adapter).items) {
                titles.add(p.title);
            }
        }
        return titles;
    }

    @Test
    public void listsAPositionFavoritedInItsDetailFromTheMeTab() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class).putExtra("param_position_id", "105");
        PositionDetailActivity detail = Screens.start(PositionDetailActivity.class, intent);
        Screens.waitWhileTimePasses(() -> Screens.texts(detail).contains("收藏职位"));
        detail.findViewById(R.id.favorite).performClick();
        Screens.waitUntil(() -> Screens.texts(detail).contains("取消收藏"));

        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("我收藏的职位"));
        Screens.click(main, "我收藏的职位");
        FavoritePositionActivity favorites = (FavoritePositionActivity) Screens.next(main);
        Screens.waitWhileTimePasses(() -> titles(favorites).equals(Arrays.asList("Java后端开发工程师", "前端开发工程师")));
    }
}
