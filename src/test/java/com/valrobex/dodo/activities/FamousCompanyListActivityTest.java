package com.valrobex.dodo.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamousCompanyListActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** The drop-down lists in tab order: provinces, cities, industries, ownership types. */
    static List<ListView> menus(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menus(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static void choose(ListView list, String item) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(item + " is not in the menu");
    }

    /** Waits until the list shows (or no longer shows) the company, and the screen has no request left running. */
    static void shows(android.app.Activity screen, boolean shown, String company) {
        Screens.waitUntil(() -> Screens.texts(screen).contains(company) == shown);
        Screens.settle(500);
    }

    @Test
    public void listsFamousCompaniesFilteredByCityIndustryAndOwnership() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.waitUntil(() -> Screens.texts(main).contains("蓝鲸互联"));
        main.findViewById(R.id.more_company).performClick();
        FamousCompanyListActivity famous = (FamousCompanyListActivity) Screens.next(main);
        Screens.waitUntil(() -> Screens.texts(famous).contains("蓝鲸互联") && Screens.texts(famous).contains("星海科技"));
        assertFalse(Screens.texts(famous).contains("青禾教育"));
        assertTrue(Screens.texts(famous).contains("2个在招职位"));

        List<ListView> menus = menus(famous.findViewById(R.id.dropDownMenu), new ArrayList<>());
        choose(menus.get(0), "上海");
        choose(menus.get(1), "上海");
        shows(famous, false, "星海科技");
        assertTrue(Screens.texts(famous).contains("蓝鲸互联"));
        choose(menus.get(2), "教育培训");
        shows(famous, false, "蓝鲸互联");
        choose(menus.get(2), "互联网/IT");
        shows(famous, true, "蓝鲸互联");
        choose(menus.get(3), "民营企业");
        shows(famous, false, "蓝鲸互联");
        choose(menus.get(3), "国有企业");
        shows(famous, true, "蓝鲸互联");

        View item = famous.findViewById(R.id.logo);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        assertEquals(CompanyDetailActivity.class.getName(), shadowOf(famous).getNextStartedActivity().getComponent().getClassName());
    }
}
