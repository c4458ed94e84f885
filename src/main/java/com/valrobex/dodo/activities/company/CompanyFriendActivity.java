/*
 * Lists the people recommended for a company. A loading layout is shown first, and the screen then
 * either shows an error layout or calls PeopleApi.fetchFriends with the company id and name from
 * the extras. The callback replaces the whole content, either with a fragment container holding
 * UserListFragment or with the error layout on failure.
 */
package com.valrobex.dodo.activities.company;

import android.os.Bundle;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.PeopleApi;
import com.valrobex.dodo.fragments.UserListFragment;
import com.valrobex.dodo.util.StringUtils;

import java.util.ArrayList;

/**
 * depiction: 公司推荐人列表Activity
 */

public class CompanyFriendActivity extends BaseActivity2{
    private String companyId;
    private String companyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder layout shown until the request callback or the check below swaps the whole
        // content view.
        setContentView(R.layout.loading_content);
        // The action bar can be absent depending on the theme; the home arrow is then handled by
        // BaseActivity2, which finishes the screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        companyId = getIntent().getStringExtra("param_company_id");
        companyName = getIntent().getStringExtra("param_company_name");

        if (StringUtils.isBlank(companyId) || StringUtils.isBlank(companyName)){
            setContentView(R.layout.loading_error);
        }else{
            PeopleApi.fetchFriends(companyId, companyName, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    // The callback data is cast straight to ArrayList and handed to the fragment
                    // unchanged.
                    ArrayList friends = (ArrayList) data;
                    // The fragment container layout must be in place before the transaction below
                    // can find fragment_container.
                    CompanyFriendActivity.this.setContentView(R.layout.fragment_container);
                    UserListFragment userListFragment = UserListFragment.newInstance(friends);
                    // An empty result still shows the fragment, which displays this message
                    // instead of a blank list.
                    userListFragment.setEmptyMessage(getString(R.string.no_recommend_people));
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, userListFragment).commitAllowingStateLoss();
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    new StringBuilder("status code:").append(statusCode).append("\terror: ").append(error);
                    CompanyFriendActivity.this.setContentView(R.layout.loading_error);
                }
            });
        }
    }
}
