package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.activities.user.FollowedCompanyActivity;
import com.valrobex.dodo.model.ConcernedCompanyListItemModel;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older followed-companies list, which nothing in the app starts: hosted directly with the companies FollowedCompanyActivity loads. */
@RunWith(RobolectricTestRunner.class)
public class FollowedCompanyListFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void showsTheFollowedCompaniesAndATapOpensTheCompany() {
        Screens.login("13800000001", "zhangwei123");
        FollowedCompanyActivity followed = Screens.start(FollowedCompanyActivity.class);
        Screens.waitUntil(() -> followed.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        ArrayList<ConcernedCompanyListItemModel> companies = followed.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getArguments().getParcelableArrayList("param_concerned_company_item_model_list");

        FragmentActivity host = Screens.start(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FollowedCompanyListFragment.newInstance(companies)).commitNow();
        Screens.idle();
        List<String> texts = Screens.texts(host);
        assertTrue(texts.toString(), texts.contains("星海科技") && texts.contains("北京"));

        Screens.click(host, "星海科技");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("companyId"));
    }
}
