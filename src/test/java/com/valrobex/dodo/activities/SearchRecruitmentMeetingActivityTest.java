package com.valrobex.dodo.activities;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchRecruitmentMeetingActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void choosesIndustryAndPlaceAndKeepsThemWhenTheSearchOpens() {
        SearchRecruitmentMeetingActivity search = Screens.start(SearchRecruitmentMeetingActivity.class);
        search.findViewById(R.id.search_condition_industry).performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), "产品");
        search.findViewById(R.id.search_condition_distance).performClick();
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.idle();
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("产品") && Screens.texts(search).contains("北京"));

        search.findViewById(R.id.button_search_recruitment_meeting).performClick();
        Screens.settle(1000);
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("产品") && Screens.texts(search).contains("北京"));
    }
}
