package com.valrobex.dodo.topic.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.BrowserActivity;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.topic.view_holder.StatusViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MomentsFragmentTest {
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** Logs in as user 1, opens the moments tab of the square and waits for the feed. */
    private MomentsFragment openMoments() {
        Screens.login("13800000001", "zhangwei123");
        main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.idle();
        main.findViewById(R.id.moments).performClick();
        Screens.idle();
        MomentsFragment moments = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child instanceof MomentsFragment) {
                    moments = (MomentsFragment) child;
                }
            }
        }
        final MomentsListFragment list = moments.listFragment;
        Screens.waitUntil(() -> list.adapter.getItemCount() > 0 && list.recyclerView.getChildCount() > 0);
        return moments;
    }

    private static StatusViewHolder holder(MomentsListFragment list, int position) {
        list.recyclerView.scrollToPosition(position);
        Screens.idle();
        return (StatusViewHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void feedShowsTheCircleAndTakesALikeAndAComment() {
        MomentsFragment moments = openMoments();
        MomentsListFragment list = moments.listFragment;
        assertEquals(2, list.adapter.getItemCount());
        StatusViewHolder own = holder(list, 0);
        assertEquals("拿到了第一个实习offer！", own.textContentContainer.content.getText().toString());

        own.statusFooterContainer.markBlock.performClick();
        Screens.waitUntil(() -> StubServer.likeCount("moment", "902") == 1);
        Screens.waitUntil(() -> "1".equals(holder(list, 0).statusFooterContainer.mark.getText().toString()));

        holder(list, 0).statusFooterContainer.commentBlock.performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, moments.commentContainer.getVisibility());
        assertEquals(View.GONE, main.tabView.getVisibility());
        moments.sendButton.performClick();
        Screens.idle();
        assertTrue(Screens.texts(main).contains(main.getString(R.string.comment_content_empty)));
        moments.commentInput.setText("谢谢大家");
        moments.sendButton.performClick();
        Screens.waitUntil(() -> StubServer.comments("moment", "902").size() == 2);
        Screens.waitUntil(() -> moments.commentContainer.getVisibility() == View.GONE);
        assertEquals("谢谢大家", StubServer.comments("moment", "902").get(1).optString("content"));
        assertTrue(Screens.texts(main).contains("张伟: 谢谢大家"));
    }

    @Test
    public void longPressReportsAFriendsMomentAndDeletesAnOwnOne() {
        MomentsFragment moments = openMoments();
        MomentsListFragment list = moments.listFragment;
        holder(list, 1).statusAndCommentContainer.rootView.performLongClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), main.getString(R.string.complain_topic));
        Screens.waitUntil(() -> !StubServer.records("reports").isEmpty());
        assertEquals("901", StubServer.records("reports").get(0).optString("target_id"));

        holder(list, 0).statusAndCommentContainer.rootView.performLongClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), main.getString(R.string.topic_item_remove));
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> list.adapter.getItemCount() == 1);
        assertEquals(null, StubServer.record("moments", "902"));
    }

    private void deleteOwn(MomentsListFragment list, int position) {
        holder(list, position).statusAndCommentContainer.rootView.performLongClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), main.getString(R.string.topic_item_remove));
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void twoOwnMomentsDeletedBeforeEitherAnswerArrivesBothLeaveTheFeed() throws Exception {
        StubServer.insert("moments", new JSONObject().put("user_id", "1").put("content", "第二条动态")
                .put("time", "2025-03-10 12:00:00").put("images", new JSONArray()).put("zan", new JSONArray()));
        MomentsFragment moments = openMoments();
        MomentsListFragment list = moments.listFragment;
        assertEquals(3, list.adapter.getItemCount());
        StubServer.whileAnswersWait(() -> {
            deleteOwn(list, 0);
            deleteOwn(list, 1);
        });
        Screens.waitUntil(() -> list.adapter.getItemCount() == 1);
        assertEquals("今天在图书馆学习了一整天", holder(list, 0).textContentContainer.content.getText().toString());
    }

    @Test
    public void checkInBarOpensTheDailyRaffleAndHidesOnceCheckedIn() throws Exception {
        MomentsFragment moments = openMoments();
        Screens.waitUntil(() -> moments.checkInContainer.getVisibility() == View.VISIBLE);
        int wealth = StubServer.wealth("1");
        moments.checkInContainer.performClick();
        BrowserActivity browser = (BrowserActivity) Screens.next(main);
        assertTrue(browser.getIntent().getStringExtra("Param_URL").startsWith("https://"));
        WebView web = (WebView) browser.findViewById(R.id.browser_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.service.example/game/raffle?id=1&key="));

        // what the web view shows, and the result its script hands back
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("签到成功") && page.contains("WebResult.setResult(\"true\")"));
        assertTrue(StubServer.wealth("1") > wealth);
        Object webResult = shadowOf(web).getJavascriptInterface("WebResult");
        java.lang.reflect.Method setResult = webResult.getClass().getMethod("setResult", String.class);
        setResult.setAccessible(true);
        setResult.invoke(webResult, "true");
        browser.finish();
        Screens.returnResult(browser, main);
        assertEquals(View.GONE, moments.checkInContainer.getVisibility());
    }
}
