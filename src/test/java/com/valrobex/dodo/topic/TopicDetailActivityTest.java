package com.valrobex.dodo.topic;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.topic.view_holder.TopicStatusHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** A topic's detail, as its list and the reminders open it. */
    private static TopicDetailActivity open(String topicId) {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topic_id", topicId);
        TopicDetailActivity detail = Screens.start(TopicDetailActivity.class, intent);
        Screens.waitUntil(() -> detail.commentsFragment.adapter.getItemCount() == 3 && detail.commentsFragment.recyclerView.getChildCount() > 0);
        return detail;
    }

    private static View row(TopicDetailActivity detail, int position) {
        detail.commentsFragment.recyclerView.scrollToPosition(position);
        Screens.idle();
        return detail.commentsFragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheTopicWithItsRepliesAndTakesACommentAndAReply() {
        TopicDetailActivity detail = open("801");
        assertTrue(Screens.texts(detail).contains("星海科技一面：问了HashMap和线程池"));

        TopicStatusHolder status = (TopicStatusHolder) detail.commentsFragment.recyclerView.findViewHolderForAdapterPosition(0);
        status.commentBlock.performClick();
        assertEquals(View.VISIBLE, detail.commentContainer.getVisibility());
        detail.commentInput.setText("还问了JVM");
        detail.sendButton.performClick();
        Screens.waitUntil(() -> detail.commentContainer.getVisibility() == View.GONE);
        assertEquals("还问了JVM", StubServer.comments("topic", "801").get(2).optString("content"));

        row(detail, 1).performClick();
        detail.commentInput.setText("项目讲了十分钟");
        detail.sendButton.performClick();
        Screens.waitUntil(() -> StubServer.comments("topic", "801").size() == 4);
        JSONObject reply = StubServer.comments("topic", "801").get(3);
        assertEquals("811", reply.optString("reply_to"));
    }

    @Test
    public void removesAnOwnReplyAndReportsAnotherOne() {
        TopicDetailActivity detail = open("801");
        row(detail, 2).performLongClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), detail.getString(R.string.comment_remove));
        Screens.waitUntil(() -> StubServer.comments("topic", "801").size() == 1);

        row(detail, 1).performLongClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), detail.getString(R.string.complain_comment));
        Screens.waitUntil(() -> Screens.texts(detail).contains(detail.getString(R.string.complain_success)));
        assertEquals("topic_reply", StubServer.records("reports").get(0).optString("kind"));
        assertEquals("811", StubServer.records("reports").get(0).optString("target_id"));
    }

    @Test
    public void aCommentSentTwiceBeforeTheFirstAnswerTakesBoth() {
        TopicDetailActivity detail = open("801");
        TopicStatusHolder status = (TopicStatusHolder) detail.commentsFragment.recyclerView.findViewHolderForAdapterPosition(0);
        status.commentBlock.performClick();
        detail.commentInput.setText("同问");
        detail.sendButton.performClick();
        detail.sendButton.performClick();
        Screens.waitUntil(() -> StubServer.comments("topic", "801").size() == 4);
        Screens.settle(300);
        assertEquals("同问", StubServer.comments("topic", "801").get(3).optString("content"));
        assertEquals("", StubServer.comments("topic", "801").get(3).optString("reply_to"));
        assertEquals(4, detail.commentsFragment.adapter.topic.replyNum);
    }
}
