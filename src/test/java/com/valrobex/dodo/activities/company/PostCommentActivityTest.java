package com.valrobex.dodo.activities.company;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostCommentActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static PostCommentActivity open() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentActivity.class);
        return Screens.start(PostCommentActivity.class, intent.putExtra("param_company_id", "12"));
    }

    @Test
    public void refusesAnEmptyCommentAndAsksBeforeLeavingATypedOne() {
        PostCommentActivity post = open();
        shadowOf(post).clickMenuItem(R.id.action_post_comment);
        Screens.settle(300);
        assertEquals("请先填写评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.comments("company", "12").size());

        ((EditText) post.findViewById(R.id.comment_edit_text)).setText("还没写完");
        post.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Screens.texts(post).contains("评论还没有发表，确定要离开吗？"));
    }

    @Test
    public void postsTheCommentOverHttps() {
        PostCommentActivity post = open();
        ((EditText) post.findViewById(R.id.comment_edit_text)).setText("面试流程很规范");
        StubServer.setCleartextRefused(true);
        try {
            shadowOf(post).clickMenuItem(R.id.action_post_comment);
            Screens.waitUntil(post::isFinishing);
        } finally {
            StubServer.setCleartextRefused(false);
        }
        assertEquals("面试流程很规范", StubServer.comments("company", "12").get(0).optString("content"));
    }

    @Test
    public void showsTheStatusOfARefusedCommentAndStaysOpen() {
        PostCommentActivity post = open();
        ((EditText) post.findViewById(R.id.comment_edit_text)).setText("   ");
        shadowOf(post).clickMenuItem(R.id.action_post_comment);
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("评论失败 错误码：1000", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(0, StubServer.comments("company", "12").size());
    }
}
