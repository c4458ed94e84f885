package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.im.SharedMessageContent;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.views.widgets.IndexSlideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFriendActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    private static List<String> friendRows(UserFriendActivity activity) {
        List<String> texts = Screens.texts(activity);
        return texts.subList(0, texts.indexOf("渡渡"));
    }

    @Test
    public void listsFriendsFromAToZUnderTheirInitials() {
        UserFriendActivity friends = Screens.start(UserFriendActivity.class);
        Screens.waitUntil(() -> Screens.texts(friends).contains("王芳"));

        assertEquals(Arrays.asList("L", "李娜", "北京大学 软件工程", "W", "王芳", "星海科技 招聘经理"), friendRows(friends));
        IndexSlideBar bar = (IndexSlideBar) friends.findViewById(R.id.slide_bar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
        assertEquals("W", ((TextView) friends.findViewById(R.id.letter_text_view)).getText().toString());
        shadowOf(friends).clickMenuItem(R.id.add_friend);
        assertEquals(AddFriendActivity.class.getName(), shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledTouchOnTheIndexHidesItsLetter() {
        UserFriendActivity friends = Screens.start(UserFriendActivity.class);
        Screens.waitUntil(() -> Screens.texts(friends).contains("王芳"));
        IndexSlideBar bar = (IndexSlideBar) friends.findViewById(R.id.slide_bar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 1, 0));
        assertEquals(View.INVISIBLE, friends.findViewById(R.id.letter_text_view).getVisibility());
    }

    @Test
    public void searchMatchesThePinyinOfNames() {
        UserFriendActivity friends = Screens.start(UserFriendActivity.class);
        Screens.waitUntil(() -> Screens.texts(friends).contains("王芳"));
        MenuBuilder menu = new MenuBuilder(friends);
        friends.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setQuery("wf", false);
        Screens.idle();
        assertEquals(Arrays.asList("W", "王芳", "星海科技 招聘经理"), friendRows(friends));
        searchView.setQuery("李", false);
        Screens.idle();
        assertEquals(Arrays.asList("L", "李娜", "北京大学 软件工程"), friendRows(friends));
        searchView.setQuery("", false);
        Screens.idle();
        assertEquals(6, friendRows(friends).size());
    }

    @Test
    public void sharesAPositionWithTheTappedFriend() {
        SharedMessageContent position = new SharedMessageContent();
        position.setPositionID("101");
        position.setPositionName("Java开发工程师");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFriendActivity.class);
        intent.setAction("share_position_to_friends");
        intent.putExtra("message_content", position);
        UserFriendActivity friends = Screens.start(UserFriendActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(friends).contains("王芳"));

        Screens.click(friends, "王芳");

        assertTrue(friends.isFinishing());
        assertEquals("3", shadowOf(friends).getNextStartedActivity().getData().getQueryParameter("targetId"));
        List<Message> sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "3", 10);
        assertEquals(1, sent.size());
        assertEquals("101", ((SharedMessageContent) sent.get(0).getContent()).getPositionID());
    }
}
