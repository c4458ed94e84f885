package com.valrobex.dodo.activities;

import android.os.Bundle;

import com.valrobex.dodo.R;
import com.valrobex.dodo.fragments.SchoolListFragment;

/**
 * School picker: hosts SchoolListFragment, which filters the school list as the user types and
 * returns the chosen school as result_school_value.
 */
public class ChooseSchoolActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SchoolListFragment.newInstance()).commit();
        }
    }
}
