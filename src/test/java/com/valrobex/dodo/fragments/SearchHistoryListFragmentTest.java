package com.valrobex.dodo.fragments;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.position.SearchPositionActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryListFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    private static void search(SearchPositionActivity screen, String keyword, String expectedTitle) {
        Screens.type(screen, R.id.search_input, keyword);
        ((EditText) screen.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitUntil(() -> Screens.texts(screen).contains(expectedTitle));
    }

    @Test
    public void searchesAreRememberedNewestFirstAndTappingOneSearchesAgain() {
        SearchPositionActivity first = Screens.start(SearchPositionActivity.class);
        search(first, "Java", "Java后端开发工程师");
        search(first, "前端", "前端开发工程师");
        Screens.back(first);

        SearchPositionActivity again = Screens.start(SearchPositionActivity.class);
        List<String> texts = Screens.texts(again);
        String older = "Java   不限/不限/不限/不限";
        String newer = "前端   不限/不限/不限/不限";
        assertTrue(texts.toString(), texts.indexOf(newer) >= 0 && texts.indexOf(newer) < texts.indexOf(older));
        Screens.click(again, older);
        assertEquals("Java", ((EditText) again.findViewById(R.id.search_input)).getText().toString());
        Screens.waitUntil(() -> Screens.texts(again).contains("Java后端开发工程师"));
    }
}
