/*
 * Fetches recommended friends for the current user and shows them in a RecommendFriendListFragment
 * while a loading dialog is up. The skip menu item starts MainActivity as a fresh task.
 */
package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.RecommendFriendListFragment;
import com.valrobex.dodo.im.FriendListSimpleHandler;
import com.valrobex.dodo.im.FriendManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendFriendsListActivity extends BaseActivity {

    RecommendFriendListFragment recommendFragment;
    MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment_friend_list);
        ButterKnife.bind(this);
        loadingDialog = new MaterialDialog.Builder(this).content(R.string.loading).progress(true, 0).build();
        // The fragment is created and added before the request is sent, so both callbacks below
        // can call showFriends on it.
        recommendFragment = RecommendFriendListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, recommendFragment).commit();
        loadingDialog.show();
        FriendManager friendManager = FriendManager.getInstance();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast to a raw ArrayList and handed to the fragment
                // unchanged.
                ArrayList friends = (ArrayList) data;
                recommendFragment.showFriends(friends);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // Failure passes null instead of a list. The dialog is dismissed on both paths, so
                // it never stays up after a reply.
                recommendFragment.showFriends(null);
                loadingDialog.dismiss();
            }
        };
        String url_get_info = "https://api.jobnet.example/friend/recommend_friends";
        HashMap<String,String> param = new HashMap<>();
        param.put("id", CurrentUser.getInstance().getUserId());
        // FriendListSimpleHandler receives both the FriendManager and the callback that fills the
        // fragment.
        ApiClient.request(url_get_info, param, new FriendListSimpleHandler(friendManager, callback));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_skip, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.skip :
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this activity and everything below it,
                // so Back from MainActivity does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
