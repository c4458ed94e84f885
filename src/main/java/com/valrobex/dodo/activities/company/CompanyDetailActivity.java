/*
 * Hosts CompanyDetailFragment for the companyId extra and closes itself when a login-success local
 * broadcast arrives, so the screen is removed once the user has logged in.
 */
package com.valrobex.dodo.activities.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.CompanyDetailFragment;
import com.valrobex.dodo.util.StringUtils;

public class CompanyDetailActivity extends BaseActivity2 {

    /**
     * Reacts only to the login-success action; any other action that reaches it is ignored.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent message) {
            String action = message.getAction();
            if (action.equals("com.dodo.local_broadcast.login_success")) {
                CompanyDetailActivity.this.finish();
            }
        }

    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart but unregistered only in onDestroy, so the screen also closes on a
        // login that happens while it is stopped in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                new IntentFilter("com.dodo.local_broadcast.login_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        String companyId = getIntent().getStringExtra("companyId");
        // The fragment is placed only on first creation, because after recreation the fragment
        // manager restores the existing one; a null or empty id leaves the container empty.
        if (!StringUtils.isNullOrEmpty(companyId) && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, CompanyDetailFragment.newInstance(companyId)).commit();
        }
    }

}
