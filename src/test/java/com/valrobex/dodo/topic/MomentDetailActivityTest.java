package com.valrobex.dodo.topic;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MomentDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** The detail of a moment, as the feed and the reminders open it. */
    private static MomentDetailActivity open(String momentId) {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("moment_id", momentId);
        MomentDetailActivity detail = Screens.start(MomentDetailActivity.class, intent);
        Screens.waitUntil(() -> detail.commentFragment.adapter.getItemCount() > 0 && detail.commentFragment.recyclerView.getChildCount() > 0);
        return detail;
    }

    private static View row(MomentDetailActivity detail, int position) {
        detail.commentFragment.recyclerView.scrollToPosition(position);
        Screens.idle();
        return detail.commentFragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A button of the bar under the list (the moment's own footer in the list has the same ids). */
    private static View bar(MomentDetailActivity detail, int id) {
        return ((android.view.ViewGroup) detail.findViewById(R.id.fragment_container).getParent()).getChildAt(1).findViewById(id);
    }

    @Test
    public void showsTheMomentAndItsCommentsAndTakesACommentAndAReply() {
        MomentDetailActivity detail = open("902");
        assertEquals(2, detail.commentFragment.adapter.getItemCount());
        assertTrue(Screens.texts(detail).contains("拿到了第一个实习offer！"));

        bar(detail, R.id.comment_block).performClick();
        assertEquals(View.VISIBLE, detail.commentContainer.getVisibility());
        detail.editText.setText("谢谢");
        detail.sendButton.performClick();
        Screens.waitUntil(() -> detail.commentContainer.getVisibility() == View.GONE);
        assertEquals(2, StubServer.comments("moment", "902").size());

        row(detail, 1).performClick();
        detail.editText.setText("一起加油");
        detail.sendButton.performClick();
        Screens.waitUntil(() -> StubServer.comments("moment", "902").size() == 3);
        JSONObject reply = StubServer.comments("moment", "902").get(2);
        assertEquals("911", reply.optString("reply_to"));
        assertEquals("一起加油", reply.optString("content"));
    }

    @Test
    public void likesTheMomentAndReportsAComment() {
        MomentDetailActivity detail = open("902");
        bar(detail, R.id.mark_block).performClick();
        Screens.waitUntil(() -> StubServer.likeCount("moment", "902") == 1);

        row(detail, 1).performLongClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), detail.getString(R.string.complain_comment));
        Screens.waitUntil(() -> !StubServer.records("reports").isEmpty());
        JSONObject report = StubServer.records("reports").get(0);
        assertEquals("moment_comment", report.optString("kind"));
        assertEquals("911", report.optString("target_id"));
    }

    @Test
    public void theOwnerDeletesTheMoment() {
        MomentDetailActivity detail = open("902");
        row(detail, 0);
        ((android.widget.TextView) detail.findViewById(R.id.complain)).performClick();
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> StubServer.record("moments", "902") == null);
    }
}
