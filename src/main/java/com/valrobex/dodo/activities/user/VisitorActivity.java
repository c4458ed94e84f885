/*
 * Lists a user's visitors, defaulting to the signed-in user, in one UserListFragment. The fragment
 * is added on first creation or looked up after a restore. A visitors request is then sent with
 * the user id, and its result goes to the fragment. The request runs on every onCreate, including
 * after a restore.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.VisitorListHandler;
import com.valrobex.dodo.fragments.UserListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class VisitorActivity extends BaseActivity2 {
    private String userId;
    UserListFragment userListFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        userId = getIntent().getStringExtra("param_user_id");
        if (null == userId) {
            CurrentUser.getInstance();
            userId = CurrentUser.getUserId();
        }
        // Adding only on first creation stops a second fragment from stacking into the container
        // after a restore.
        if (savedInstanceState == null) {
            userListFragment = UserListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, userListFragment).commit();
        } else {
            // After a restore the fragment is already in the container, so only the reference the
            // callbacks need is taken.
            userListFragment = (UserListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        ApiClient.get("http://api.jobapp.example/user/visitors", params, new VisitorListHandler(new Callback() {
            @Override
            public void onSuccess(Object result) {
                ArrayList list = (ArrayList) result;
                // The second argument is false with the list on success; the failure path passes a
                // null list with true.
                userListFragment.setUsers(list,false);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                userListFragment.setUsers(null,true);
            }
        }));
    }
}
