package com.valrobex.dodo.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.webkit.WebView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.activities.user.UserFriendActivity;
import com.valrobex.dodo.activities.user.UserResumePreviewActivity;
import com.valrobex.dodo.im.SharedMessageContent;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.util.ConversationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        ConversationActivity.conversationTargetId = null; // as in a new process: no chat is open
    }

    /** Logs in as 张伟 and opens the chat with 王芳 as the app does (ConversationHelper). */
    private static ConversationActivity chatWithWangFang() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        ConversationHelper.startConversation(main, Conversation.ConversationType.PRIVATE, "3", "王芳");
        return (ConversationActivity) Screens.next(main);
    }

    private static List<Message> sent() {
        return RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "3", 10);
    }

    @Test
    public void sendsMyResumeWithThePluginAndOpensIt() {
        ConversationActivity chat = chatWithWangFang();
        Screens.click(chat, "发送简历");
        Screens.waitUntil(() -> Screens.texts(chat).contains("张伟的简历"));

        Screens.click(chat, "张伟的简历");
        UserResumePreviewActivity preview = (UserResumePreviewActivity) Screens.next(chat);
        assertEquals("1", preview.getIntent().getStringExtra("param_basic_user_id"));
        Screens.waitUntil(() -> Screens.texts(preview).contains("北京大学"));
        UserResumePreviewActivity turned = Screens.turn(preview);
        Screens.waitUntil(() -> Screens.texts(turned).contains("北京大学"));
    }

    @Test
    public void sharesALocationPickedOnTheMapAndShowsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9925);
        fix.setLongitude(116.3105);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ConversationActivity chat = chatWithWangFang();

        Screens.click(chat, "位置");
        MapActivity picker = (MapActivity) Screens.next(chat);
        WebView page = (WebView) picker.findViewById(R.id.map_main_body);
        assertEquals("file:///android_asset/position.html", shadowOf(page).getLastLoadedUrl());
        MapActivity.MapJsBridge bridge = (MapActivity.MapJsBridge) shadowOf(page).getJavascriptInterface("MapManager");
        assertEquals("39.9925", bridge.getLatitude());
        // the page reports the point the user dragged the map to
        bridge.dragging();
        Screens.settle(300); // the drag itself takes a moment: its end is reported after its start has landed
        bridge.dragend("北纬 39.99300°，东经 116.31000°", 39.993, 116.31);
        Screens.waitUntil(() -> Screens.texts(picker).contains("北纬 39.99300°，东经 116.31000°"));
        shadowOf(picker).clickMenuItem(R.id.action_confirm);
        assertTrue(picker.isFinishing());

        LocationMessage location = (LocationMessage) sent().get(0).getContent();
        assertEquals(39.993, location.getLat(), 1e-9);
        assertEquals(116.31, location.getLng(), 1e-9);
        Screens.waitUntil(() -> Screens.texts(chat).contains("[位置] 北纬 39.99300°，东经 116.31000°"));

        Screens.click(chat, "[位置] 北纬 39.99300°，东经 116.31000°");
        MapActivity viewer = (MapActivity) Screens.next(chat);
        WebView map = (WebView) viewer.findViewById(R.id.map_main_body);
        assertEquals("file:///android_asset/map.html", shadowOf(map).getLastLoadedUrl());
        MapActivity.MapJsBridge shown = (MapActivity.MapJsBridge) shadowOf(map).getJavascriptInterface("MapManager");
        assertEquals("39.993", shown.getLatitude());
        assertEquals("116.31", shown.getLongitude());
        // a shown location is not picked again
        assertFalse(menuOf(viewer).findItem(R.id.action_confirm).isVisible());
    }

    @Test
    public void theChatMenuOpensThePartnersProfileWhileNoticesHaveNoMenu() {
        ConversationActivity chat = chatWithWangFang();
        shadowOf(chat).clickMenuItem(R.id.action_personal_center);
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("param_user_id"));

        ConversationHelper.startConversation(chat, Conversation.ConversationType.PRIVATE, "d927de298ad04d00b36e9ff93bde62d7", "好友请求");
        ConversationActivity notices = (ConversationActivity) Screens.next(chat);
        assertNull(menuOf(notices).findItem(R.id.action_personal_center));
    }

    /** The menu the screen's action bar shows. */
    private static Menu menuOf(android.app.Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void aPositionSharedToAFriendShowsAsACardThatOpensThePosition() {
        Screens.login("13800000001", "zhangwei123");
        Screens.start(MainActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class);
        intent.putExtra("param_position_id", "102");
        PositionDetailActivity position = Screens.start(PositionDetailActivity.class, intent);
        Screens.waitUntil(() -> position.findViewById(R.id.share_position) != null);
        position.findViewById(R.id.share_position).performClick();
        UserFriendActivity friends = (UserFriendActivity) Screens.next(position);
        Screens.waitUntil(() -> Screens.texts(friends).contains("王芳"));
        Screens.click(friends, "王芳");

        ConversationActivity chat = (ConversationActivity) Screens.next(friends);
        assertEquals("王芳", chat.getSupportActionBar().getTitle());
        assertTrue(sent().get(0).getContent() instanceof SharedMessageContent);
        assertTrue(Screens.texts(chat).contains("Android开发实习生"));
        assertTrue(Screens.texts(chat).contains("星海科技"));
        Screens.click(chat, "Android开发实习生");
        PositionDetailActivity detail = (PositionDetailActivity) Screens.next(chat);
        assertEquals("102", detail.getIntent().getStringExtra("param_position_id"));
    }
}
