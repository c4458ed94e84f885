package com.valrobex.dodo.activities.company;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.rey.material.widget.CheckBox;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyCommentActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static CompanyCommentActivity open(String companyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyCommentActivity.class);
        intent.putExtra("companyId", companyId);
        return Screens.start(CompanyCommentActivity.class, intent);
    }

    @Test
    public void postsARatedAnonymousCommentThatShowsInTheList() {
        Screens.login("13800000001", "zhangwei123");
        CompanyCommentActivity comments = open("11");
        Screens.waitUntil(() -> Screens.texts(comments).contains("技术氛围很好，加班不多。"));
        assertTrue(Screens.texts(comments).contains("匿名用户"));

        comments.findViewById(R.id.post_comment_button).performClick();
        PostCommentActivity post = (PostCommentActivity) Screens.next(comments);
        ((EditText) post.findViewById(R.id.comment_edit_text)).setText("导师带得很用心");
        LinearLayout ratings = (LinearLayout) post.findViewById(R.id.rating_area);
        assertEquals(4, ratings.getChildCount());
        RatingBar first = (RatingBar) ratings.getChildAt(0).findViewById(R.id.rating_bar);
        first.setRating(2);
        ((CheckBox) post.findViewById(R.id.is_anonymous)).setChecked(true);
        shadowOf(post).clickMenuItem(R.id.action_post_comment);
        Screens.waitUntil(post::isFinishing);

        List<JSONObject> stored = StubServer.comments("company", "11");
        JSONObject mine = stored.get(stored.size() - 1);
        assertEquals("导师带得很用心", mine.optString("content"));
        assertEquals(1, mine.optInt("anonymous"));
        JSONObject rated = mine.optJSONObject("ratings");
        int twos = 0;
        for (String key : new String[]{"company_welfare", "work_environment", "work_stress", "prospects"}) {
            twos += rated.optInt(key) == 2 ? 1 : 0;
            assertTrue(rated.optInt(key) == 2 || rated.optInt(key) == 4);
        }
        assertEquals(1, twos);

        Screens.returnResult(post, comments);
        List<String> shown = Screens.texts(comments);
        assertTrue(shown.toString(), shown.contains("导师带得很用心") && shown.indexOf("导师带得很用心") < shown.indexOf("技术氛围很好，加班不多。"));
        CompanyCommentActivity reopened = open("11");
        Screens.waitUntil(() -> Screens.texts(reopened).contains("导师带得很用心"));
    }
}
