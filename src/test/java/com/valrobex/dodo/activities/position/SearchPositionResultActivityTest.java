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
import java.util.HashMap;
import java.util.List;

/** Nothing in the app starts this screen yet; it is started here with search conditions, as its extra asks. */
@RunWith(RobolectricTestRunner.class)
public class SearchPositionResultActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void listsThePositionsThatMeetTheConditions() {
        HashMap<String, String> conditions = new HashMap<>();
        conditions.put("type", "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPositionResultActivity.class)
                .putExtra("param_search_condition", conditions);
        SearchPositionResultActivity result = Screens.start(SearchPositionResultActivity.class, intent);
        PositionListFragment list = (PositionListFragment) result.getSupportFragmentManager().findFragmentById(R.id.position_list_fragment_container);
        Screens.waitWhileTimePasses(() -> {
            List<String> titles = new ArrayList<>();
            for (PositionListItemModel p : ((PositionAdapter) list.adapter).items) {
                titles.add(p.title);
            }
            return titles.equals(Arrays.asList("Android开发实习生"));
        });
    }
}
