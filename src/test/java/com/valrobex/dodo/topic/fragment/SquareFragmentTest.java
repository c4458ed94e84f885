package com.valrobex.dodo.topic.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void squareShowsBannersJobFairsAndVipCompanies() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.idle();
        final ViewGroup companies = (ViewGroup) main.findViewById(R.id.company_list);
        final ViewGroup fairs = (ViewGroup) main.findViewById(R.id.recruitment_list);
        Screens.waitUntil(() -> companies.getChildCount() > 0 && fairs.getChildCount() > 0
                && main.findViewById(R.id.slider).getVisibility() == View.VISIBLE);
        System.out.println(Screens.texts(main));
    }
}
