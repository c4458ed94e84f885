/*
 * Shows the signed-in user's profile summary and a menu of links to user-related screens.
 * onCreateView inflates and binds the layout and starts loadUserInfo. onViewCreated sets the
 * toolbar title and wires each row to start its activity, and onResume loads the profile again.
 * While the fragment is started, a local broadcast receiver reloads it on profile-update or
 * wealth-change broadcasts. loadUserInfo fetches a UserBasicInfo through UserApi, keeps it in
 * userInfo, and fills the views only if the fragment is still visible when the answer arrives.
 */
package com.valrobex.dodo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.setting.SettingActivity;
import com.valrobex.dodo.activities.user.AddFriendActivity;
import com.valrobex.dodo.activities.user.AppliedPositionActivity;
import com.valrobex.dodo.activities.user.FavoritePositionActivity;
import com.valrobex.dodo.activities.user.FollowedCompanyActivity;
import com.valrobex.dodo.activities.user.MyPublishedPositionActivity;
import com.valrobex.dodo.activities.user.MyWealthActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.activities.user.UserCenterResumeActivity;
import com.valrobex.dodo.activities.user.UserFriendActivity;
import com.valrobex.dodo.activities.user.VisitorActivity;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.topic.MomentListActivity;
import com.valrobex.dodo.topic.TopicListActivity;
import com.valrobex.dodo.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ToolbarProvider so a host can reach the bound toolbar through getToolbar.
 */
public class UserCenterFragment extends Fragment implements ToolbarProvider{
    /**
     * Fields are package-private so the generated binder in this package can assign them directly.
     * Each is null outside the span between ButterKnife.bind in onCreateView and
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.sex_and_age)
    TextView sexAndAge;
    @Bind(R.id.school_and_major)
    TextView schoolAndMajor;
    @Bind(R.id.company_and_job)
    TextView companyAndJob;
    @Bind(R.id.user_basic_info)
    GridLayout userBasicInfo;
    @Bind(R.id.friends)
    TextView friends;
    @Bind(R.id.recommended)
    TextView recommended;
    @Bind(R.id.visitors)
    TextView visitors;
    @Bind(R.id.my_wealth)
    TextView myWealth;
    @Bind(R.id.my_applied_position)
    TextView myAppliedPosition;
    @Bind(R.id.my_favorite_position)
    TextView myFavoritePosition;
    @Bind(R.id.my_followed_company)
    TextView myFollowedCompany;
    @Bind(R.id.my_published_topic)
    TextView myPublishedTopic;
    @Bind(R.id.my_published_moment)
    TextView myPublishedMoment;
    @Bind(R.id.my_published_position)
    TextView myPublishedPosition;
    @Bind(R.id.settings)
    TextView settings;
    @Bind(R.id.activity_and_wealth)
    TextView activityAndWealth;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.friends_layout)
    LinearLayout friendsLayout;
    @Bind(R.id.recommend_layout)
    LinearLayout recommendLayout;
    @Bind(R.id.visitors_layout)
    LinearLayout visitorsLayout;
    @Bind(R.id.my_resume)
    TextView myResume;

    /**
     * Last profile received from UserApi. It is replaced on each successful load, even when the
     * views are not updated.
     */
    private UserBasicInfo userInfo;
    /**
     * One receiver serves both broadcast actions; onStart registers it under two separate filters.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action triggers the same full reload through loadUserInfo rather than a
            // partial update; the receiver ignores all other actions.
            if (intent.getAction().equals("com.dodo.local_broadcast.current_user_info_updated") ||
                    intent.getAction().equals("com.dodo.local_broadcast.wealth_changed")){//更新用户信息
                loadUserInfo();
            }
        }
    };

    /**
     * Android re-creates fragments through this public no-argument constructor, so a fragment
     * cannot rely on constructor parameters for its state.
     */
    public UserCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and sets no Bundle. Every instance starts the same and gets its data from
     * loadUserInfo.
     */
    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }
    @Override
    public void onStart(){
        super.onStart();
        // Registers the same receiver twice, once per action. LocalBroadcastManager keeps both
        // filters under that one receiver, so the single unregisterReceiver call in onStop drops
        // both.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userInfoReceiver,
                new IntentFilter("com.dodo.local_broadcast.current_user_info_updated"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userInfoReceiver,
                new IntentFilter("com.dodo.local_broadcast.wealth_changed"));

    }

    @Override
    public void onStop(){
        // Unregistering before super.onStop means no broadcast starts a reload while the fragment
        // is stopped. Broadcasts sent during that time are missed, and the onResume load catches
        // up.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userInfoReceiver);
        super.onStop();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userInfoReceiver);
        // Clears all bound view fields through the generated unbind. From here on, only the
        // isVisible checks in loadUserInfo keep late callbacks from using those fields.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        ButterKnife.bind(this, view);
        // Starts the first load before the view is attached. isVisible stays false until the view
        // is attached, so an answer that arrives earlier only stores userInfo, and the onResume
        // load fills the views.
        loadUserInfo();
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads each time the fragment resumes, so returning from a screen opened here shows
        // fresh counts. On first display this is a second request, after the one from
        // onCreateView.
        loadUserInfo();
    }

    private void loadUserInfo(){
        // The callback can run after the view has been unbound, so the success and failure paths
        // both check visibility before touching the UI.
        UserApi.getUserInfo(null, new Callback<UserBasicInfo>() {
            @Override
            public void onSuccess(final UserBasicInfo userBasicInfo) {
                userInfo = userBasicInfo;
                // isVisible is true only while the fragment is added, not hidden, and its view is
                // attached and shown. This check skips all view updates once unbind has nulled the
                // fields.
                if (UserCenterFragment.this.isVisible()){
                    com.squareup.picasso.Picasso.with(getActivity()).load(userInfo.getThumbnailAvatar()).into(avatar, null);
                    username.setText(userInfo.userName);
                    // The age alone becomes the text; the gender only picks the icon and border
                    // below.
                    sexAndAge.setText(String.valueOf(userInfo.age));
                    // Male and Female each set an icon and a matching border. Any other gender
                    // value changes neither, which leaves whatever the layout or an earlier load
                    // set.
                    switch (userInfo.gender){
                        case Male:
                            sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male_white, 0, 0, 0);
                            sexAndAge.setBackgroundResource(R.drawable.blue_border);
                            break;
                        case Female:
                            sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female_white, 0, 0, 0);
                            sexAndAge.setBackgroundResource(R.drawable.pink_border);
                            break;
                    }
                    // School and major are joined by two spaces; for example, school "A" and major
                    // "B" show as "A  B".
                    schoolAndMajor.setText(userInfo.school + "  " + userInfo.major);
                    // The company row shows company and position, joined by two spaces, only when
                    // StringUtils.isNullOrEmpty returns false for the company. Otherwise the row
                    // is set to GONE, so it takes no space in the layout.
                    if (!StringUtils.isNullOrEmpty(userInfo.company)) {
                        companyAndJob.setText(userInfo.company + "  " + userInfo.position);
                        companyAndJob.setVisibility(View.VISIBLE);
                    } else {
                        companyAndJob.setVisibility(View.GONE);
                    }
                    friends.setText(String.valueOf(userInfo.friendNum));
                    visitors.setText(String.valueOf(userInfo.visitorNum));
                    // The localized placeholder string receives activity as its first argument and
                    // wealth as its second. String.format uses the default locale.
                    activityAndWealth.setText(String.format(getString(R.string.user_center_activity_and_wealth_placeholder), userInfo.activity, userInfo.wealth));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure shows only a short network-error toast, and only while the fragment is
                // visible. The views keep what they showed before, and userInfo is unchanged.
                if (UserCenterFragment.this.isVisible()){
                    Toast.makeText(getActivity(), R.string.network_error_title, Toast.LENGTH_SHORT).show();
                }
            }
        }, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has returned, so the bound fields are already set. Each listener
        // below opens one screen with a plain Intent, except the topic and moment rows, which add
        // extras.
        toolbar.setTitle(R.string.me);
        userBasicInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), UserCenterActivity.class));
            }
        });
        friendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),UserFriendActivity.class));
            }
        });
        recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),AddFriendActivity.class));
            }
        });
        visitorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),VisitorActivity.class));
            }
        });
        myWealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),MyWealthActivity.class));
            }
        });
        myAppliedPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AppliedPositionActivity.class));
            }
        });
        myFavoritePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),FavoritePositionActivity.class));
            }
        });
        myFollowedCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),FollowedCompanyActivity.class));
            }
        });
        myPublishedTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TopicListActivity.class);
                // The list activity receives the current user's id under "user_id" and the
                // localized "me" label under "param_user_name". The moment row below sends the
                // same pair to its own list.
                intent.putExtra("user_id",CurrentUser.getInstance().getUserId());
                intent.putExtra("param_user_name",getString(R.string.me));
                startActivity(intent);
            }
        });
        myPublishedMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MomentListActivity.class);
                intent.putExtra("user_id",CurrentUser.getInstance().getUserId());
                intent.putExtra("param_user_name",getString(R.string.me));
                startActivity(intent);
            }
        });
        myPublishedPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),MyPublishedPositionActivity.class));
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),SettingActivity.class));
            }
        });
        myResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), UserCenterResumeActivity.class));
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        // Returns the bound toolbar, which is null before onCreateView binds it and after
        // onDestroyView unbinds it.
        return toolbar;
    }
}
