package com.valrobex.dodo.activities;

import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchCompanyActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void searchesCompaniesFromAHotWordAndFilters() {
        Screens.login("13800000001", "zhangwei123");
        SearchCompanyActivity search = Screens.start(SearchCompanyActivity.class);
        Screens.waitUntil(() -> Screens.texts(search).contains("蓝鲸互联"));
        Screens.click(search, "蓝鲸互联");
        Screens.waitForText(search, "1个在招职位", true);
        assertFalse(Screens.texts(search).contains("星海科技"));

        View menu = search.findViewById(R.id.dropDownMenu);
        Screens.click(search, "所在城市");
        Screens.click(menu, "北京");
        Screens.click(search.findViewById(R.id.lv_subject), "北京");
        Screens.waitForText(search, "1个在招职位", false);
        Screens.click(search, "北京");
        Screens.click(menu, "不限");
        Screens.waitForText(search, "1个在招职位", true);

        Screens.click(search, "1个在招职位");
        assertEquals(CompanyDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptySearchShowsTheServersMessage() {
        Screens.login("13800000001", "zhangwei123");
        SearchCompanyActivity search = Screens.start(SearchCompanyActivity.class);
        search.findViewById(R.id.clear_search_text).performClick();
        Screens.waitUntil(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));
    }
}
