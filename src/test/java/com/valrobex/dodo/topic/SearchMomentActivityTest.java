package com.valrobex.dodo.topic;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchMomentActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void typingAQueryListsTheMatchingMoments() {
        Screens.login("13800000001", "zhangwei123");
        SearchMomentActivity search = Screens.start(SearchMomentActivity.class);
        search.searchEditText.setText("实习");
        Screens.waitUntil(() -> search.momentsFragment.adapter.getItemCount() == 2);
        Screens.idle();
        assertTrue(Screens.texts(search).contains("拿到了第一个实习offer！"));

        search.clearSearchTextBtn.performClick();
        Screens.settle(600);
        assertEquals(0, search.momentsFragment.adapter.getItemCount());
    }
}
