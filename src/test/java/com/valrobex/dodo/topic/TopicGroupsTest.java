package com.valrobex.dodo.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.topic.adapter.TopicAdapter;
import com.valrobex.dodo.topic.fragment.TopicGroupFragment;
import com.valrobex.dodo.topic.model.TopicGroupModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic group screens, none of which the app's tree starts: each is opened as its callers would open it. */
@RunWith(RobolectricTestRunner.class)
public class TopicGroupsTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void aDirectoryLeftBeforeItsGroupsArriveTakesThemWithoutFailing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicGroupFragment directory = TopicGroupFragment.newInstance();
        ViewGroup[] groups = new ViewGroup[1];
        StubServer.whileAnswersWait(() -> {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, directory).commitNow();
            groups[0] = (ViewGroup) host.findViewById(R.id.topic_group_container);
            host.getSupportFragmentManager().beginTransaction().remove(directory).commitNow();
        });
        Screens.waitUntil(() -> !StubServer.answering());
        Screens.settle(300);
        assertEquals(0, groups[0].getChildCount());
    }

    @Test
    public void aDirectoryOfFewerThanFiveGroupsShowsThemAsTiles() {
        ArrayList<TopicGroupModel> groups = new ArrayList<>();
        for (String name : new String[]{"面试经验", "校园招聘"}) {
            TopicGroupModel group = new TopicGroupModel();
            group.name = name;
            groups.add(group);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new TopicAdapter(host, null, groups));
        host.setContentView(list);
        Screens.idle();
        assertTrue(Screens.texts(host).contains("校园招聘"));
    }

    @Test
    public void groupsAddedToTheDirectoryListFollowItsLastRow() {
        ArrayList<TopicGroupModel> groups = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            groups.add(new TopicGroupModel());
        }
        TopicAdapter adapter = new TopicAdapter(RuntimeEnvironment.getApplication(), null, groups);
        int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        int rows = adapter.getItemCount();
        adapter.addDataSet(new ArrayList<>(Arrays.asList(new TopicGroupModel(), new TopicGroupModel())));
        assertEquals(rows, inserted[0]);
        assertEquals(2, inserted[1]);
        assertEquals(rows + 2, adapter.getItemCount());
    }

    @Test
    public void theDirectoryListsGroupsWhichOpenTheirTopics() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TopicGroupFragment.newInstance()).commitNow();
        ViewGroup groups = (ViewGroup) host.findViewById(R.id.topic_group_container);
        Screens.waitUntil(() -> groups.getChildCount() == 4);
        Screens.click(host, "面试分享");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("group_id"));
    }

    @Test
    public void searchFindsGroupsByName() {
        SearchTopicGroupActivity search = Screens.start(SearchTopicGroupActivity.class);
        SearchView searchView = (SearchView) search.getWindow().getDecorView().findViewById(R.id.menu_search);
        searchView.setQuery("面试", true);
        Screens.waitUntil(() -> Screens.texts(search).contains("面试分享"));
        Screens.click(search, "面试分享");
        Activity list = Screens.next(search);
        assertEquals(TopicListActivity.class, list.getClass());
        assertEquals("面试分享", list.getIntent().getStringExtra("group_name"));
        Screens.waitUntil(() -> Screens.texts(list).contains("星海科技一面：问了HashMap和线程池"));
    }

    @Test
    public void createsAGroupAfterShowingMineAndSuggestingExistingOnes() {
        NewTopicGroupActivity create = Screens.start(NewTopicGroupActivity.class);
        Screens.waitUntil(() -> Screens.texts(create).contains("校园生活"));
        create.contentInput.setText("面试");
        Screens.waitUntil(() -> Screens.texts(create).contains("面试分享"));

        create.contentInput.setText("面试分享");
        shadowOf(create).clickMenuItem(R.id.save);
        Screens.settle(500);
        assertTrue(!create.isFinishing());

        create.contentInput.setText("考研交流");
        shadowOf(create).clickMenuItem(R.id.save);
        Screens.waitUntil(create::isFinishing);
        List<JSONObject> groups = StubServer.records("topic_groups");
        assertEquals("考研交流", groups.get(groups.size() - 1).optString("name"));
        assertEquals("1", groups.get(groups.size() - 1).optString("creator"));
    }

    @Test
    public void sharedTextIsPublishedToTheChosenGroup() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "推荐一本面试书");
        share.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(share, 0).activityInfo.name);
        Activity chooser = Screens.start(ChooseTopicGroupActivity.class, share);
        Screens.waitUntil(() -> Screens.texts(chooser).contains("求职经验"));
        Screens.click(chooser, "求职经验");
        PublishTopicActivity publish = (PublishTopicActivity) Screens.next(chooser);
        assertEquals("推荐一本面试书", ((android.widget.EditText) publish.findViewById(R.id.content)).getText().toString());
        shadowOf(publish).clickMenuItem(R.id.publish);
        Screens.waitUntil(publish::isFinishing);
        List<JSONObject> topics = StubServer.records("topics");
        assertEquals("1", topics.get(topics.size() - 1).optString("group_id"));
        assertEquals("推荐一本面试书", topics.get(topics.size() - 1).optString("content"));
    }
}
