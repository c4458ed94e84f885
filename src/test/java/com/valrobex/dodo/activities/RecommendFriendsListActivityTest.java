package com.valrobex.dodo.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendFriendsListActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000005", "chenjing123");
    }

    private static RecommendFriendsListActivity openList() {
        RecommendFriendsListActivity activity = Screens.start(RecommendFriendsListActivity.class);
        Screens.waitUntil(() -> Screens.texts(activity).contains("刘洋") && Screens.texts(activity).contains("李娜"));
        return activity;
    }

    @Test
    public void sendsRequestsToThePeopleLeftCheckedAndOpensTheMainScreen() {
        RecommendFriendsListActivity activity = openList();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recommend_friend_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("李娜".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                row.findViewById(R.id.check_user).performClick();
            }
        }

        Screens.click(activity, "加为好友");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Screens.waitUntil(() -> !StubServer.pendingFriendRequests("4").isEmpty());
        assertEquals(Collections.singletonList("5"), StubServer.pendingFriendRequests("4"));
        assertTrue(StubServer.pendingFriendRequests("2").isEmpty());
    }

    @Test
    public void skipOpensTheMainScreenWithoutRequests() {
        RecommendFriendsListActivity activity = openList();
        shadowOf(activity).clickMenuItem(R.id.skip);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Screens.settle(500);
        assertTrue(StubServer.pendingFriendRequests("4").isEmpty());
    }
}
