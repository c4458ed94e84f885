package com.valrobex.dodo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.fragments.ConversationNotLoginFragment;
import com.valrobex.dodo.fragments.DiscoveryFragment;
import com.valrobex.dodo.fragments.RecommendPositionFragment;
import com.valrobex.dodo.fragments.ToolbarProvider;
import com.valrobex.dodo.fragments.TopicFragment;
import com.valrobex.dodo.fragments.UserCenterFragment;
import com.valrobex.dodo.fragments.UserCenterFragmentNotLogin;
import com.valrobex.dodo.fragments.message.MessageListFragment2;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.ConversationHelper;

import io.rong.imlib.model.Conversation;

/**
 * The main screen: five tabs (positions, discovery, square and moments, messages, me). Messages and
 * me show their logged-out fragments until the login_success broadcast arrives.
 */
public class MainActivity extends BaseActivity implements MessageListFragment2.MessageCountListener {
    public static boolean loggedIn = false;

    private static final int[] TAB_IDS = {R.id.main_tab_position, R.id.main_tab_discovery, R.id.main_tab_topic,
            R.id.main_tab_message, R.id.main_tab_me};

    public View tabView;
    private TextView unreadCountView;
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;

    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loggedIn = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 3; i < fragments.length; i++) {
                if (fragments[i] != null) {
                    transaction.remove(fragments[i]);
                    fragments[i] = null;
                }
            }
            transaction.commitAllowingStateLoss();
            int tab = currentTab;
            currentTab = -1;
            showTab(tab);
        }
    };

    public static void showLoginRequired(final Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.title_need_login)
                .positiveText(R.string.login)
                .negativeText(R.string.register)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(context, which == DialogAction.POSITIVE ? LoginActivity.class : RegisterPhoneActivity.class);
                        intent.setFlags(1);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loggedIn = AppPreferences.getInstance().getUserId() != null;
        tabView = findViewById(R.id.main_tab_view);
        unreadCountView = (TextView) findViewById(R.id.main_tab_message_count);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(loginSuccessReceiver,
                new IntentFilter("com.dodo.local_broadcast.login_success"));
        showTab(0);
        // a tapped chat notification (NotificationHelper) names its sender: open that chat
        String senderId = getIntent().getStringExtra("senderId");
        if (senderId != null && loggedIn) {
            showTab(3);
            ConversationHelper.startConversation(this, Conversation.ConversationType.PRIVATE, senderId, getIntent().getStringExtra("senderName"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginSuccessReceiver);
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case 0:
                return RecommendPositionFragment.newInstance();
            case 1:
                return new DiscoveryFragment();
            case 2:
                return TopicFragment.newInstance();
            case 3:
                return loggedIn ? MessageListFragment2.newInstance(this) : ConversationNotLoginFragment.newInstance();
            default:
                return loggedIn ? UserCenterFragment.newInstance() : UserCenterFragmentNotLogin.newInstance();
        }
    }

    void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            transaction.add(R.id.main_container, fragments[tab]);
        } else {
            transaction.show(fragments[tab]);
        }
        transaction.commitAllowingStateLoss();
        // a tab with its own toolbar (ToolbarProvider) shows its menu there
        getSupportFragmentManager().executePendingTransactions();
        if (fragments[tab] instanceof ToolbarProvider && ((ToolbarProvider) fragments[tab]).getToolbar() != null) {
            setSupportActionBar(((ToolbarProvider) fragments[tab]).getToolbar());
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        currentTab = tab;
    }

    @Override
    public void onUnreadCountChanged(final int count) {
        unreadCountView.setText(String.valueOf(count));
        unreadCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
