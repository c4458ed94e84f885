package com.valrobex.dodo.activities;

import android.os.Bundle;

import com.valrobex.dodo.R;
import com.valrobex.dodo.fragments.MajorListFragment;

/**
 * Major picker: hosts MajorListFragment, which filters the major list as the user types and
 * returns the chosen major as result.
 */
public class ChooseMajorActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MajorListFragment.newInstance()).commit();
        }
    }
}
