/*
 * Hosts the topic screen with two tabs: a square feed shown to everyone and a moments feed added
 * only for logged-in users, both as child fragments in one container. onCreateView wires the tab
 * buttons and starts the unread count request. The listener classes and showSquareTab share the
 * button and child fragment fields, so those fields must be set before any click arrives. While
 * the fragment is started, a local broadcast receiver lights the reminder indicator or refreshes
 * the moments feed, and publishing a moment returns through request code 109, which also triggers
 * a refresh.
 */
package com.valrobex.dodo.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.CountCallback;
import com.valrobex.dodo.topic.MomentRemindActivity;
import com.valrobex.dodo.topic.PublishMomentActivity;
import com.valrobex.dodo.topic.PublishRecruitActivity;
import com.valrobex.dodo.topic.fragment.MomentsFragment;
import com.valrobex.dodo.topic.fragment.SquareFragment;

import java.util.Calendar;
import java.util.HashMap;

public final class TopicFragment extends Fragment {
    /**
     * Referenced by MessageCountCallback when a count request fails.
     */
    static String TAG = "TopicFragment";

    public static TopicFragment newInstance() {
        return new TopicFragment();
    }
    @Override
    public final void onStart() {
        super.onStart();
        // Both actions go to the same receiver, so the single unregister call in onStop removes
        // both registrations; broadcasts are handled only between onStart and onStop.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newMessageReceiver, new IntentFilter("com.dodo.local_broadcast.moment_new_notification"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newMessageReceiver, new IntentFilter("com.dodo.local_broadcast.event_filter_post_new_recruit"));
    }

    @Override
    public final void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newMessageReceiver);
    }

    private LinearLayout loginLayout;
    private ViewGroup tabMenu = null;
    /**
     * Package-visible so the tab, count and click listener classes in this package can change
     * these views and child fragments.
     */
    ImageButton momentsButton;
    ImageButton squareButton;
    ImageButton momentRemindButton;
    ImageButton newMomentButton;
    /**
     * Stays null unless the user was logged in when the view was created.
     */
    MomentsFragment momentFragment = null;
    SquareFragment squareFragment = null;
    ImageView momentNotificationIcon;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        tabMenu = (ViewGroup) view.findViewById(R.id.tab_menu);
        // The count request is made only when logged in; MessageCountCallback lights the reminder
        // indicator when the count is above zero.
        if (MainActivity.loggedIn) {
            MessageCountCallback messageCountCallback = new MessageCountCallback(this);
            HashMap<String, String> map = new HashMap<>();
            map.put("id", CurrentUser.getInstance().getUserId());
            ApiClient.get("http://api.jobs.example/ground/messages/count", map, new CountCallback(messageCountCallback));
        }
        momentsButton = (ImageButton) view.findViewById(R.id.moments);
        squareButton = (ImageButton) view.findViewById(R.id.square);
        newMomentButton = (ImageButton) view.findViewById(R.id.new_moment);
        momentRemindButton = (ImageButton) view.findViewById(R.id.moment_remind);
        momentNotificationIcon = (ImageView) view.findViewById(R.id.moment_notification);
        loginLayout = (LinearLayout) view.findViewById(R.id.login_layout);

        // The square fragment is always created. When logged in, both children go into
        // fragment_container in one transaction, and showSquareTab then hides the moments one.
        squareFragment = new SquareFragment();
        try {
            if (MainActivity.loggedIn) {
                momentFragment = new MomentsFragment();
                momentFragment.hasMore = true;
                getChildFragmentManager().beginTransaction().add(R.id.fragment_container, momentFragment).add(R.id.fragment_container, squareFragment).commit();
            } else {
                getChildFragmentManager().beginTransaction().add(R.id.fragment_container, squareFragment).commit();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The square tab is always the starting tab. Logged-out users keep the login layout
        // visible, since only the logged-in branch of showSquareTab hides it.
        showSquareTab();

        momentsButton.setOnClickListener(new MomentsTabClickListener(this));

        squareButton.setOnClickListener(new SquareTabClickListener(this));

        loginLayout.setOnClickListener(new RegisterClickListener(this));

        momentRemindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is cleared before the reminder screen opens, so it stays off until
                // a new count or a moment notification broadcast turns it on.
                momentRemindButton.setImageResource(R.drawable.notification_disabled);
                momentNotificationIcon.setVisibility(View.GONE);
                Intent i = new Intent(getActivity(), MomentRemindActivity.class);
                startActivity(i);
            }
        });

        newMomentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 of the dialog is the new-moment option and index 1 the new-recruit
                // option, matching the switch below.
                final String[] options = new String[]{getString(R.string.fragment_new_moment), getString(R.string.fragment_new_recruit)};
                try {
                    (new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())).items(options).itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                        @Override
                        public final void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int index, CharSequence text) {
                            switch (index) {
                                case 0:
                                    Intent i = new Intent(getActivity(), PublishMomentActivity.class);
                                    // Request code 109 makes onActivityResult refresh the moments
                                    // feed when the publish screen returns RESULT_OK.
                                    startActivityForResult(i, 109);
                                    break;
                                case 1:
                                    Intent j = new Intent(getActivity(), PublishRecruitActivity.class);
                                    // Started without a result; instead, the moments feed is
                                    // refreshed when the post-new-recruit broadcast arrives while
                                    // this fragment is started.
                                    startActivity(j);
                                    break;
                            }
                        }
                    }).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Each tap on the tab bar stores the current time in milliseconds in lastClickTime; both
        // fields belong to this listener instance.
        tabMenu.setOnClickListener(new View.OnClickListener() {
            private final long debounceInterval = 500;
            private long lastClickTime = 0;
            @Override
            public void onClick(View v) {
                lastClickTime = Calendar.getInstance().getTimeInMillis();
            }
        });

        return view;
    }

    /**
     * Called at startup and by SquareTabClickListener. The child fragment switch and the hiding of
     * the login layout happen only when logged in, since momentFragment exists only then. The tab
     * images and the hidden moment-only buttons are reset in every case.
     */
    final void showSquareTab() {
        if (MainActivity.loggedIn) {
            getChildFragmentManager().beginTransaction().show(squareFragment).hide(momentFragment).commit();
            loginLayout.setVisibility(View.GONE);
        }
        momentsButton.setImageResource(R.drawable.zhiquan_not_active);
        squareButton.setImageResource(R.drawable.square_active);
        momentRemindButton.setVisibility(View.GONE);
        newMomentButton.setVisibility(View.GONE);
    }

    /**
     * Both filters registered in onStart lead here. The action string decides which branch runs,
     * and an action that matches neither does nothing.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dodo.local_broadcast.moment_new_notification")) {
                momentRemindButton.setImageResource(R.drawable.notification_enabled);
                momentNotificationIcon.setVisibility(View.VISIBLE);
            }
            if (intent.getAction().equals("com.dodo.local_broadcast.event_filter_post_new_recruit")) {
                // fetchMoments(false, false) is the same refresh used after a moment is published.
                momentFragment.fetchMoments(false, false);//refresh
            }
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the publish-moment screen (request 109) triggers a
        // refresh; every result, of any request code, is then passed on to the moments fragment.
        if (resultCode == Activity.RESULT_OK && requestCode == 109) {
                momentFragment.fetchMoments(false, false);
        }

        momentFragment.onActivityResult(requestCode, resultCode, data);
    }
}
