/*
 * Opens a one-to-one chat screen whose target id and title come from query parameters of the
 * launching Intent's data URI. onCreate connects the RongIM client if it is missing and records
 * the conversation's last sent time. It then hosts either a fragment built by the factory
 * registered under the target id in MessageListFragment.FRAGMENT_FACTORIES, or a RongIM
 * ConversationFragment. The static conversationTargetId and conversationScreen expose which chat
 * is in front: onResume sets them and onDestroy clears them. onPause clears unread messages and
 * sends a local broadcast saying whether the last sent time moved past the one recorded in
 * onCreate.
 */
package com.valrobex.dodo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.fragments.message.MessageListFragment;
import com.valrobex.dodo.model.enumtype.ConversationType;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.ConversationHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationActivity extends BaseActivity2 {


    private String conversationTitle = null;
    /**
     * Static so that other code can read the id of the chat on screen; reset to null when the
     * owning instance is destroyed.
     */
    public static String conversationTargetId = null;
    /**
     * The instance that resumed most recently; onDestroy compares against it so that destroying an
     * older screen does not wipe a newer screen's target id.
     */
    private static ConversationActivity conversationScreen = null;
    private ConversationType conversationKind = null;
    /**
     * Last sent time read in onCreate; it stays 0 when no conversation is found, so in onPause any
     * later sent time counts as new.
     */
    private long conversationTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        // Connects with the token stored in preferences only when the RongIM singleton or its
        // client is missing; the screen carries on without waiting for the callback.
        if (RongIM.getInstance() == null
                || RongIM.getInstance().getRongIMClient() == null) {
            RongIM.connect(AppPreferences.getInstance().preferences.getString("token", null), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    String sb = "Connect Rong Cloud Failed : " +
                            errorCode +
                            "   " +
                            errorCode.getMessage();
                }
            });
        }

        new StringBuilder("Intent Data: ").append(getIntent().getDataString());

        // The launching Intent must carry a data URI; a parameter missing from it yields null.
        conversationTargetId = getIntent().getData().getQueryParameter("targetId");
        conversationTitle = getIntent().getData().getQueryParameter("title");

        // A target id that is a factory key marks a built-in conversation; any other id is handled
        // as a RongIM private chat.
        if (MessageListFragment.FRAGMENT_FACTORIES.containsKey(conversationTargetId)) {
            conversationKind = ConversationType.BuildInConversation;
        } else {
            conversationKind = ConversationType.RongCloudConversation;
        }

        new StringBuilder("targetId: ").append(conversationTargetId);
        new StringBuilder("Conversation Type: ").append(conversationKind);

        // When no conversation is found, conversationTime keeps its default of 0.
        Conversation conversation = ConversationHelper.getConversation(Conversation.ConversationType.PRIVATE, conversationTargetId);
        new StringBuilder("NULL Conversation: ").append(conversation == null);
        if (conversation != null) {
            conversationTime = ConversationHelper.getLastSentTime(conversation);
        }


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(conversationTitle);
        }

        if (conversationKind != null) {
            switch (conversationKind) {
                case BuildInConversation:
                    showBuildInConversation();
                    break;
                case RongCloudConversation:
                    showRongConversation();
                    break;
            }

        } else {
            showRongConversation();
        }
    }

    /**
     * The factory is expected to exist, because onCreate chose this path only after containsKey
     * succeeded for the same id.
     */
    private void showBuildInConversation() {
        MessageListFragment.FragmentFactory factory = MessageListFragment.FRAGMENT_FACTORIES.get(conversationTargetId);
        addFragment(factory.createFragment());
    }


    private void showRongConversation() {
        RongConversationSetup.prepare();
        ConversationFragment fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", conversationTargetId).appendQueryParameter("title", conversationTitle).build();
        fragment.setUri(uri);
        addFragment(fragment);
    }

    private void addFragment(Fragment fragment) {
        // a recreated screen keeps its restored fragment
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.conversation_fragment_container) == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.conversation_fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only RongIM chats get the menu holding the personal-center action; built-in
        // conversations show no items.
        if (conversationKind == ConversationType.RongCloudConversation) {
            getMenuInflater().inflate(R.menu.menu_conversation, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // Opens the chat partner's profile, passing the target id as the user id.
        if (item.getItemId() == R.id.action_personal_center) {
            Intent intent = new Intent(this, UserCenterActivity.class);
            intent.putExtra("param_user_id", conversationTargetId);
            startActivity(intent);
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read from this screen's own Intent because another instance's onResume may have
        // overwritten the shared static while this screen was in the background.
        conversationTargetId = getIntent().getData().getQueryParameter("targetId");
        conversationScreen = this;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Compares the current last sent time with the one from onCreate, so the flag is true only
        // if it grew. For example, 0 at open followed by a send during the visit gives true.
        if (conversationTargetId != null){
            Conversation conversation = ConversationHelper.getConversation(Conversation.ConversationType.PRIVATE, conversationTargetId);
            ConversationHelper.clearUnreadMessages(conversation);

            long lastTime = ConversationHelper.getLastSentTime(conversation);

            Intent intent = new Intent("com.dodo.local_broadcast.end_conversation");
            intent.putExtra("", lastTime > conversationTime);
            intent.putExtra("com.dodo.local_broadcast.param.end_conversation.target_id", conversationTargetId);
            intent.putExtra("com.dodo.local_broadcast.param.end_conversation.conversation_type", Conversation.ConversationType.PRIVATE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that last resumed clears the shared state.
        if (conversationScreen == this) {
            conversationTargetId = null;
            conversationScreen = null;
        }
    }
}
