package com.valrobex.dodo.activities.setting;

import android.os.Bundle;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.SettingFragment;

/**
 * Settings screen: hosts SettingFragment, which links to the new-message, privacy, safety, help
 * and laws screens and holds the update check and logout.
 */
public class SettingActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingFragment()).commit();
        }
    }
}
