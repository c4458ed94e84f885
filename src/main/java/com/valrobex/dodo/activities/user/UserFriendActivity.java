/*
 * Shows a user's friend list, or the viewer's own when the intent carries no user id, inside one
 * FriendListFragment, and decides what tapping a friend does. With the "share_position_to_friends"
 * action, a tap opens a private chat with that friend, sends the intent's "message_content" to
 * them through RongIM and closes this screen. Without that action, a tap opens the friend's user
 * center. The add-friend menu appears only on the viewer's own list, and only outside the share
 * flow.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.FriendListFragment;
import com.valrobex.dodo.im.SharedMessageContent;
import com.valrobex.dodo.model.FriendModel;
import com.valrobex.dodo.util.ConversationHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class UserFriendActivity extends BaseActivity2 {
    /**
     * True when the list belongs to the signed-in user. onCreateOptionsMenu reads it and runs
     * after onCreate, so it must be set there.
     */
    private boolean isSelf = false;
    private FriendListFragment friendFragment;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        userId = getIntent().getStringExtra("param_user_id");
        // With no id in the intent, the signed-in user's id is used, so isSelf comes out true on
        // the next line.
        if (null == userId) {
            CurrentUser.getInstance();
            userId = CurrentUser.getUserId();
        }
        CurrentUser.getInstance();
        isSelf = CurrentUser.getUserId().equals(userId);

        // Only another user's list gets a title, built by putting the "param_user_name" extra into
        // the placeholder string.
        if (!isSelf && getSupportActionBar() != null) {
            String userName = getIntent().getStringExtra("param_user_name");
            String title = String.format(getString(R.string.somebody_friends_placeholder), userName);
            getSupportActionBar().setTitle(title);
        }
        // On a fresh start a new fragment is built for userId. After a restore the fragment
        // manager already holds one in the container, so it is looked up instead.
        friendFragment = savedInstanceState == null ? FriendListFragment.newInstance(userId)
                : (FriendListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (friendFragment != null){
            // The listener is set on both paths, the new fragment and the restored one, because it
            // refers to this activity instance and its intent.
            friendFragment.listener = new FriendListFragment.FriendSelectListener() {
                @Override
                public void onFriendSelected(FriendModel friend) {
                    if(!"share_position_to_friends".equals(getIntent().getAction())) {
                        Intent intent = new Intent(UserFriendActivity.this, UserCenterActivity.class);
                        intent.putExtra("param_user_id", friend.id);
                        startActivity(intent);
                    }else{
                        // The chat screen is started before the message is sent. finish() then
                        // runs right away, without waiting for the send callback, whose two
                        // methods are empty.
                        ConversationHelper.startConversation(UserFriendActivity.this, Conversation.ConversationType.PRIVATE,friend.id,friend.name);
                        SharedMessageContent sharedMessageContent = getIntent().getParcelableExtra("message_content");
                        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, friend.id, sharedMessageContent, "您收到一条职位分享", "", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer integer) {
                            }
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            }
                        },null);
                        finish();
                    }
                }
            };
            // The fragment is added only on first creation; after a restore it is already in the
            // container.
            if (savedInstanceState==null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container ,friendFragment).commit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Another user's list, or any list in share mode, keeps the base class menu, so no
        // add-friend item is shown.
        if (!isSelf||"share_position_to_friends".equals(getIntent().getAction())) {
            return super.onCreateOptionsMenu(menu);
        }//自己
        getMenuInflater().inflate(R.menu.menu_my_friend, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId()==R.id.add_friend){
            Intent intent = new Intent(this,AddFriendActivity.class);
            startActivity(intent);
        }
        // Every item, add_friend included, is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }
}
