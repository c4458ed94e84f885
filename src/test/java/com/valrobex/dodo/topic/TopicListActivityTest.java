package com.valrobex.dodo.topic;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.topic.view_holder.TopicStatusViewHolder;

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
public class TopicListActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static TopicStatusViewHolder holder(TopicListActivity list, int position) {
        list.topicFragment.recyclerView.scrollToPosition(position);
        Screens.idle();
        return (TopicStatusViewHolder) list.topicFragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void myTopicsFromTheMeTabTakeALikeAndAComment() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.idle();
        main.findViewById(R.id.my_published_topic).performClick();
        TopicListActivity list = (TopicListActivity) Screens.next(main);
        Screens.waitUntil(() -> list.topicFragment.adapter.getItemCount() == 1 && list.topicFragment.recyclerView.getChildCount() > 0);
        assertEquals("星海科技一面：问了HashMap和线程池", holder(list, 0).content.getText().toString());

        holder(list, 0).markAction.performClick();
        Screens.waitUntil(() -> "2".equals(holder(list, 0).markCount.getText().toString()));
        assertEquals(2, StubServer.likeCount("topic", "801"));

        holder(list, 0).commentAction.performClick();
        assertEquals(View.VISIBLE, list.commentContainer.getVisibility());
        list.commentInput.setText("欢迎交流");
        list.sendButton.performClick();
        Screens.waitUntil(() -> list.commentContainer.getVisibility() == View.GONE);
        assertEquals("欢迎交流", StubServer.comments("topic", "801").get(2).optString("content"));
    }

    @Test
    public void aGroupsListPublishesANewTopicSyncedToMoments() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
                .putExtra("group_id", "2").putExtra("group_name", "面试分享");
        TopicListActivity list = Screens.start(TopicListActivity.class, intent);
        Screens.waitUntil(() -> list.topicFragment.adapter.getItemCount() == 1);

        shadowOf(list).clickMenuItem(R.id.new_topic);
        PublishTopicActivity publish = (PublishTopicActivity) Screens.next(list);
        ((android.widget.EditText) publish.findViewById(R.id.content)).setText("群面注意事项");
        publish.syncCheckBox.performClick();
        assertTrue(publish.syncCheckBox.isChecked());
        assertTrue(!publish.anonymousCheckBox.isEnabled());
        shadowOf(publish).clickMenuItem(R.id.publish);
        Screens.waitUntil(publish::isFinishing);
        List<JSONObject> topics = StubServer.records("topics");
        JSONObject topic = topics.get(topics.size() - 1);
        assertEquals("群面注意事项", topic.optString("content"));
        assertEquals("2", topic.optString("group_id"));
        List<JSONObject> moments = StubServer.records("moments");
        assertEquals("群面注意事项", moments.get(moments.size() - 1).optString("content"));

        Screens.returnResult(publish, list);
        Screens.waitUntil(() -> list.topicFragment.adapter.getItemCount() == 2);
        assertEquals("群面注意事项", holder(list, 0).content.getText().toString());
    }

    @Test
    public void aCommentSentTwiceBeforeTheFirstAnswerTakesBoth() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
                .putExtra("group_id", "2").putExtra("group_name", "面试分享");
        TopicListActivity list = Screens.start(TopicListActivity.class, intent);
        Screens.waitUntil(() -> list.topicFragment.adapter.getItemCount() == 1 && list.topicFragment.recyclerView.getChildCount() > 0);

        holder(list, 0).commentAction.performClick();
        list.commentInput.setText("同问");
        list.sendButton.performClick();
        list.sendButton.performClick();
        Screens.waitUntil(() -> StubServer.comments("topic", "801").size() == 4);
        Screens.settle(300);
        assertEquals(4, list.topicFragment.adapter.getItem(0).replyNum);
    }
}
