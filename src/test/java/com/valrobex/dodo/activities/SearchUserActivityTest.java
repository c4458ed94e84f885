package com.valrobex.dodo.activities;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void findsPeopleByNameAndOpensTheProfile() {
        SearchUserActivity search = Screens.start(SearchUserActivity.class);
        Screens.type(search, R.id.search_user_input, "刘");
        ((EditText) search.findViewById(R.id.search_user_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitUntil(() -> Screens.texts(search).contains("刘洋"));

        Screens.click(search, "刘洋");
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("param_user_id"));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        SearchUserActivity search = Screens.start(SearchUserActivity.class);
        ((EditText) search.findViewById(R.id.search_user_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) search.findViewById(R.id.search_user_list)).getCount());
    }
}
