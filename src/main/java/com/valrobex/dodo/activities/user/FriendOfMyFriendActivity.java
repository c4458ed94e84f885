/*
 * Shows the users who are friends of the current user's friends in a user list fragment. On a
 * first creation only, it installs the fragment and sends one GET with the user's id and last set
 * to 0. The response goes to a FriendPageHandler, which reports back through a Callback. That
 * callback passes the resulting list to the fragment, or passes null with the error flag on
 * failure.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;
import android.view.Menu;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.UserListFragment;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.im.FriendPageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FriendOfMyFriendActivity extends BaseActivity2{

    UserListFragment userListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Skipped when the activity is recreated from saved state, so no new request is sent then
        // and userListFragment is not assigned here.
        if (savedInstanceState == null){
            userListFragment = UserListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,userListFragment).commit();

            FriendManager friendManager = FriendManager.getInstance();
            Callback callback = new Callback() {
                @Override
                public void onSuccess(Object data) {
                    // The data is cast to a raw ArrayList; this throws ClassCastException if the
                    // handler delivers anything else.
                    ArrayList list = (ArrayList) data;
                    userListFragment.setUsers(list, false);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Null users with the error flag set let the fragment show its failure state.
                    userListFragment.setUsers(null, true);
                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("id", CurrentUser.getInstance().getUserId());
            params.put("last", "0");
            ApiClient.get("http://api.jobs.example/friend/friend_of_my_friend", params, new FriendPageHandler(friendManager, callback));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_friend_of_my_friend, menu);
        return true;
    }
}
