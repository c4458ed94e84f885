package com.valrobex.dodo.activities;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.position.SearchPositionActivity;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.topic.SearchMomentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniversalSearchActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    private static UniversalSearchActivity search(String keyword) {
        UniversalSearchActivity search = Screens.start(UniversalSearchActivity.class);
        Screens.type(search, R.id.search_input, keyword);
        Screens.settle(600); // the search box acts on what was typed once typing has rested for 500 ms
        ((EditText) search.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void showsACardPerKindAndItsMoreLinkOpensThatSearch() throws Exception {
        for (int i = 1; i <= 3; i++) {
            StubServer.insert("companies", new JSONObject().put("name", "开发者工场" + i));
            StubServer.insert("users", new JSONObject().put("name", "开发者" + i).put("phone", "1390000000" + i));
            StubServer.insert("moments", new JSONObject().put("content", "开发日记" + i).put("user_id", "2"));
        }
        UniversalSearchActivity search = search("开发");
        Screens.waitUntil(() -> Screens.texts(search).contains("查看更多动态"));
        assertTrue(Screens.texts(search).containsAll(Arrays.asList("职位", "Java后端开发工程师", "公司", "开发者工场1",
                "人脉", "开发者1", "动态", "开发日记1")));

        Class<?>[] searches = {SearchPositionActivity.class, SearchCompanyActivity.class, SearchUserActivity.class, SearchMomentActivity.class};
        String[] links = {"查看更多职位", "查看更多公司", "查看更多人脉", "查看更多动态"};
        for (int i = 0; i < links.length; i++) {
            Screens.click(search, links[i]);
            Intent opened = shadowOf(search).getNextStartedActivity();
            assertEquals(searches[i].getName(), opened.getComponent().getClassName());
            assertEquals("开发", opened.getStringExtra("search_string"));
        }

        Screens.click(search, "Java后端开发工程师");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(PositionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("param_position_id"));
    }

    @Test
    public void aCardWithFewHitsListsThemAllWithoutAMoreLink() {
        UniversalSearchActivity search = search("蓝鲸");
        Screens.waitUntil(() -> Screens.texts(search).contains("蓝鲸互联"));
        assertTrue(Screens.texts(search).containsAll(Arrays.asList("产品经理", "蓝鲸互联招产品实习生，欢迎投递")));
        for (String text : Screens.texts(search)) {
            assertFalse(text, text.startsWith("查看更多"));
        }
    }

    @Test
    public void aSearchWithoutHitsSaysSoAndAnEmptyOneIsNotSent() {
        UniversalSearchActivity search = search("没有这个词");
        Screens.waitUntil(() -> Screens.texts(search).contains("没有找到相关结果"));

        UniversalSearchActivity empty = search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(empty).contains("人脉"));
    }
}
