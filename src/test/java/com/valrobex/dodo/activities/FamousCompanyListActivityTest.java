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

    @Test
    public void listsFamousCompaniesFilteredByCityIndustryAndOwnership() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.waitUntil(() -> Screens.texts(main).contains("蓝鲸互联"));
        main.findViewById(R.id.more_company).performClick();
        FamousCompanyListActivity famous = (FamousCompanyListActivity) Screens.next(main);
        Screens.waitForText(famous, "星海科技", true);
        assertTrue(Screens.texts(famous).containsAll(java.util.Arrays.asList("蓝鲸互联", "2个在招职位", "北京", "国有企业", "互联网/IT")));
        assertFalse(Screens.texts(famous).contains("青禾教育"));

        View menu = famous.findViewById(R.id.dropDownMenu);
        Screens.click(famous, "所在城市");
        Screens.click(menu, "上海");
        Screens.click(famous.findViewById(R.id.lv_subject), "上海");
        Screens.waitForText(famous, "星海科技", false);
        assertTrue(Screens.texts(famous).contains("蓝鲸互联"));
        Screens.click(famous, "行业类别");
        Screens.click(menu, "教育培训");
        Screens.waitForText(famous, "蓝鲸互联", false);
        Screens.click(famous, "教育培训");
        Screens.click(menu, "互联网/IT");
        Screens.waitForText(famous, "蓝鲸互联", true);
        Screens.click(famous, "公司性质");
        Screens.click(menu, "民营企业");
        Screens.waitForText(famous, "蓝鲸互联", false);

        Screens.click(famous, "民营企业");
        Screens.click(menu, "国有企业");
        Screens.waitForText(famous, "蓝鲸互联", true);
        Screens.click(famous, "蓝鲸互联");
        assertEquals(CompanyDetailActivity.class.getName(), shadowOf(famous).getNextStartedActivity().getComponent().getClassName());
    }
}
