/*
 * Shows a user's profile: a header fragment and a resume fragment, counts of moments, topics,
 * positions and mutual friends, and buttons to chat and to send or accept a friend request.
 * onCreate binds the views and calls loadUserInfo, which takes the UserBasicInfo from an intent
 * extra or fetches it with UserApi; showUserInfo then fills the screen. A local broadcast
 * receiver, registered from onStart to onStop, reruns loadUserInfo when the current user's info or
 * wealth changes. The static acceptFriendRequest and sendFriendRequest are shared with the
 * Snackbar callbacks and retry listeners, which call back into this activity through them.
 */
package com.valrobex.dodo.activities.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.fragments.BasicUserInfoHeaderFragment;
import com.valrobex.dodo.fragments.UserResumeFragment;
import com.valrobex.dodo.im.FriendAddHandler;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.model.enumtype.GenderType;
import com.valrobex.dodo.model.enumtype.RelationType;
import com.valrobex.dodo.topic.MomentListActivity;
import com.valrobex.dodo.topic.TopicListActivity;
import com.valrobex.dodo.util.ConversationHelper;
import com.rey.material.widget.Button;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;

public class UserCenterActivity extends BaseActivity2 {
    @Bind(R.id.published_status) TextView publishedStatus;
    @Bind(R.id.published_topic) TextView publishedTopic;
    @Bind(R.id.status_title) TextView statusTitleView;
    @Bind(R.id.status_and_position) LinearLayout statusAndPosition;
    @Bind(R.id.published_position) TextView publishedPosition;
    @Bind(R.id.mutual_friends) TextView mutualFriends;
    /**
     * FriendAcceptCallback also reaches this field and hides it after a successful accept.
     */
    @Bind(R.id.add_friend) Button addFriend;
    @Bind(R.id.chat) Button chat;
    @Bind(R.id.bottomLinearLayout) LinearLayout bottomLinearLayout;
    @Bind(R.id.loading_content_container) RelativeLayout loadingContentContainer;
    /**
     * Created by the first showUserInfo and reused afterwards, so a reload updates the existing
     * header in place.
     */
    BasicUserInfoHeaderFragment headerFragment;
    /**
     * Also created only once, but unlike the header it is not handed newer info on later reloads.
     */
    UserResumeFragment resumeFragment;
    /**
     * Filled lazily and cached by getShownUserId, which is how the rest of the class reads it.
     */
    private String userId;
    /**
     * Replaced on each load and null until the intent extra or the fetch reply supplies it, so
     * showUserInfo may only run after one of them.
     */
    private UserBasicInfo userInfo;

    // Accepts the pending friend request of the shown user
    static void acceptFriendRequest(UserCenterActivity activity) {
        FriendManager friendManager = FriendManager.getInstance();
        String friendId = activity.getShownUserId();
        FriendAcceptCallback callback = new FriendAcceptCallback(activity);
        // The request sends the signed-in user's id as "id" and the shown user's id as
        // "friend_id".
        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getInstance().getUserId());
        params.put("friend_id", friendId);
        // The reply goes to a FriendAddHandler built with the FriendManager and a new
        // FriendAcceptCallback; a retry from that callback comes back here and builds another one.
        ApiClient.post("http://api.service.example/friend/accept", params, new FriendAddHandler(friendManager, callback));
    }

    // Sends a friend request to the shown user
    static void sendFriendRequest(UserCenterActivity activity) {
        // Each call, including a retry from RetryFriendRequestListener, creates a new
        // FriendRequestCallback for this activity.
        FriendManager.getInstance().addFriend(activity.getShownUserId(), new FriendRequestCallback(activity));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same receiver is registered under two filters; the single unregisterReceiver call in
        // onStop removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver((userInfoReceiver),
                new IntentFilter("com.dodo.local_broadcast.current_user_info_updated"));
        LocalBroadcastManager.getInstance(this).registerReceiver((userInfoReceiver),
                new IntentFilter("com.dodo.local_broadcast.wealth_changed"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar translucent for this screen; the flag is put on the window before
        // any content is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        if (getSupportActionBar() != null) {
            // An empty title keeps the action bar free of text, while the up arrow stays enabled.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Binding must follow setContentView so the ids can be found, and it must come before
        // loadUserInfo because showUserInfo writes to the bound views.
        ButterKnife.bind(this);
        loadUserInfo();
    }

    /**
     * Resolves the id once and caches it: the "param_user_id" extra if present, otherwise the
     * signed-in user's id. For example, opened with no extra it returns CurrentUser's id, so the
     * screen shows the user's own profile.
     */
    final String getShownUserId() {
        if (this.userId == null) {
            this.userId = getIntent().getStringExtra("param_user_id");
            if (this.userId == null) {
                this.userId = CurrentUser.getInstance().getUserId();
            }
        }
        return this.userId;
    }

    private void loadUserInfo() {
        this.userInfo = getIntent().getParcelableExtra("param_basic_user_info");
        // The extra is removed after it is read, so a later reload from the broadcast receiver
        // finds it gone and fetches fresh info through UserApi.
        getIntent().removeExtra("param_basic_user_info");
        if (this.userInfo == null) {
            UserApi.getUserInfo(getShownUserId(), new Callback() {

                @Override
                public final void onSuccess(Object result) {
                    UserCenterActivity.this.userInfo = (UserBasicInfo) result;
                    showUserInfo();
                }

                @Override
                public final void onFailure(int statusCode, String error) {
                    // A failed fetch shows the error text and closes the screen, since there is
                    // nothing to show.
                    Toast.makeText(UserCenterActivity.this, error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, false);
        } else {
            showUserInfo();
        }
    }

    private void showUserInfo() {
        if (headerFragment == null) {
            headerFragment = BasicUserInfoHeaderFragment.newInstance(userInfo, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The header's click asks for confirmation first; only the positive button
                    // sends the friend request.
                    new MaterialDialog.Builder(UserCenterActivity.this).content(R.string.added_as_friend_can_see).positiveText(R.string.add_friend).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            FriendManager.getInstance().addFriend(UserCenterActivity.this.getShownUserId(), new FriendRequestCallback(UserCenterActivity.this));
                        }
                    }).show();
                }
            });
        } else {
            // On a reload the existing header takes the new info and redraws through updateViews.
            headerFragment.userInfo = userInfo;
            headerFragment.updateViews();
        }

        if (resumeFragment == null) {
            resumeFragment = UserResumeFragment.newInstance(userInfo);
        }

        try {
            // Both containers are replaced in one transaction. commitAllowingStateLoss lets the
            // commit go through even after the state has been saved, which can happen when a fetch
            // reply or broadcast arrives late. An exception is printed and the rest of the screen
            // is still filled.
            getSupportFragmentManager().beginTransaction().replace(R.id.user_basic_info_header_container, headerFragment).replace(R.id.resume_layout_container, resumeFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the user's own profile the status and position rows, mutual friends and bottom bar
        // are hidden, and the status title uses the word for "me".
        if (userInfo.relationship == RelationType.SELF) {
            statusAndPosition.setVisibility(View.GONE);
            mutualFriends.setVisibility(View.GONE);
            bottomLinearLayout.setVisibility(View.GONE);
            String myRepresentName = getString(R.string.me);
            statusTitleView.setText(String.format(getString(R.string.status_info), myRepresentName));
        } else {
            // Any gender other than Male gets the "she" word. For example, a Male user with
            // momentNum 3 gets the moments row filled with the "he" word and 3, while a momentNum
            // of 0 hides that row.
            String representName = userInfo.gender == GenderType.Male ? getString(R.string.he) : getString(R.string.she);
            statusTitleView.setText(String.format(getString(R.string.status_info), representName));
            // Each count row is shown only when its count is above zero.
            if (userInfo.momentNum > 0) {
                publishedStatus.setText(String.format(getString(R.string.user_center_status), representName, userInfo.momentNum));
                publishedStatus.setVisibility(View.VISIBLE);
            } else {
                publishedStatus.setVisibility(View.GONE);
            }
            if (userInfo.topicNum > 0) {
                publishedTopic.setText(String.format(getString(R.string.user_center_topic), representName, userInfo.topicNum));
                publishedTopic.setVisibility(View.VISIBLE);
            } else {
                publishedTopic.setVisibility(View.GONE);
            }
            if (userInfo.mutualFriendNum > 0) {
                mutualFriends.setText(String.format(getString(R.string.user_center_mutual_friends), userInfo.mutualFriendNum));
                mutualFriends.setVisibility(View.VISIBLE);
            } else {
                mutualFriends.setVisibility(View.GONE);
            }
            if (userInfo.positionNum > 0) {
                publishedPosition.setText(String.format(getString(R.string.user_center_published_position), representName, userInfo.positionNum));
                publishedPosition.setVisibility(View.VISIBLE);
            } else {
                publishedPosition.setVisibility(View.GONE);
            }
            // These listeners read userInfo when tapped, not when attached, so after a reload they
            // use the latest loaded info.
            publishedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(UserCenterActivity.this, MomentListActivity.class);
                    intent.putExtra("user_id", userInfo.userId);
                    intent.putExtra("param_user_name", userInfo.userName);
                    startActivity(intent);
                }
            });
            publishedTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(UserCenterActivity.this, TopicListActivity.class);
                    intent.putExtra("user_id", userInfo.userId);
                    intent.putExtra("param_user_name", userInfo.userName);
                    startActivity(intent);
                }
            });
            publishedPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // This screen takes the id under "param_user_id" and the name under "name",
                    // while the moment and topic lists take "user_id" and "param_user_name".
                    Intent intent = new Intent(UserCenterActivity.this, MyPublishedPositionActivity.class);
                    intent.putExtra("param_user_id", userInfo.userId);
                    intent.putExtra("name", userInfo.userName);
                    startActivity(intent);
                }
            });
            mutualFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(UserCenterActivity.this, CommonFriendsActivity.class);
                    // Mutual friends are keyed by getShownUserId rather than by userInfo.userId.
                    intent.putExtra("target_id", UserCenterActivity.this.getShownUserId());
                    intent.putExtra("target_name", userInfo.userName);
                    startActivity(intent);
                }
            });
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ConversationHelper.startConversation(UserCenterActivity.this, Conversation.ConversationType.PRIVATE, userInfo.userId, userInfo.userName);
                }
            });
            // Friends get no add layout at all. Otherwise the button accepts a request instead of
            // sending one when the intent flag "param_user_add_friend" is set or userInfo.invited
            // is true.
            if (userInfo.relationship == RelationType.FRIEND) {
                findViewById(R.id.add_layout).setVisibility(View.GONE);
            } else if (getIntent().getBooleanExtra("param_user_add_friend", false) || userInfo.invited) {
                addFriend.setText(R.string.friend_request_accept);
                addFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptFriendRequest(UserCenterActivity.this);
                    }
                });
            } else {
                addFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled, relabelled and greyed before the request goes
                        // out, so a second tap cannot send another.
                        addFriend.setEnabled(false);
                        addFriend.setText(R.string.wait_response);
                        addFriend.setBackgroundResource(R.drawable.bg_bt_gray);
                        FriendManager.getInstance().addFriend(getShownUserId(), new FriendRequestCallback(UserCenterActivity.this));
                    }
                });
            }
        }
        // The loading cover is hidden last, after the views are filled, so it stays up while a
        // fetch is pending.
        loadingContentContainer.setVisibility(View.GONE);
    }

    /**
     * Only reloads while registered, between onStart and onStop; because the intent extra was
     * removed on the first load, each reload fetches from UserApi.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dodo.local_broadcast.current_user_info_updated")
                    || intent.getAction().equals("com.dodo.local_broadcast.wealth_changed")) {
                loadUserInfo();
            }
        }
    };
}
