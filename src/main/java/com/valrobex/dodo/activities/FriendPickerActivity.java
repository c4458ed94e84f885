/*
 * Hosts FriendListFragment and returns the chosen friend to the caller: a selection puts user_id
 * and user_name into the result with RESULT_OK and finishes.
 */
package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.valrobex.dodo.R;
import com.valrobex.dodo.fragments.FriendListFragment;
import com.valrobex.dodo.model.FriendModel;

public class FriendPickerActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (savedInstanceState == null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // After recreation the fragment is found in the container; a new one is made and added
        // only when none is there, so it is never added twice.
        FriendListFragment f = (FriendListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        final boolean isNew = f == null;
        if (isNew) {
            f = FriendListFragment.newInstance();
        }
        // Set on every onCreate because a fragment restored by the system is a new object that
        // does not carry this field.
        f.listener = new FriendListFragment.FriendSelectListener() {
            @Override
            public void onFriendSelected(FriendModel model) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("user_id", model.id);
                resultIntent.putExtra("user_name", model.name);
                FriendPickerActivity.this.setResult(RESULT_OK, resultIntent);
                FriendPickerActivity.this.finish();
            }
        };

        if (isNew) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f).commit();
        }

    }
}
