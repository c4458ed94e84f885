/*
 * Lists the positions published by a user. That user is the one given through the param_user_id
 * and name extras, or the signed-in user when either extra is missing. onCreate creates or
 * recovers the list fragment, connects its pull-to-refresh to loadPositions and starts the first
 * load. loadPositions runs only one RequestThread at a time, guarded by loadTask, and pushes
 * either the results or a failure flag into the fragment. While the activity is started, a local
 * broadcast receiver reloads the list whenever a published position is reported as updated. The
 * menu opens the screen for publishing a new position.
 */
package com.valrobex.dodo.activities.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.activities.position.PublishPositionActivity;
import com.valrobex.dodo.fragments.MyPublishedPositionFragment;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.model.PublishedPositionItemModel;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishedPositionActivity extends BaseActivity2 {

    /**
     * Keeps the intent's id only when both it and the name are non-empty; otherwise it is replaced
     * by the signed-in user's id.
     */
    private String userId = null;
    private String userName = null;
    private MyPublishedPositionFragment publishedFragment;
    /**
     * Non-null while a request is running; it is reset in both the success and the failure
     * callback.
     */
    private RequestThread<ArrayList<PublishedPositionItemModel>> loadTask = null;
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the single action that the filter registered in onStart matches, and reloads
            // only for that action.
            if (intent.getAction().equals("com.dodo.local_broadcast.published_position_updated")){
                loadPositions();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        userId = intent.getStringExtra("param_user_id");
        userName = intent.getStringExtra("name");

        // Both extras must be non-empty to show another user's positions. With either one missing,
        // the screen falls back to the signed-in user and keeps its default title, so an id given
        // without a name still shows the current user's list.
        if (StringUtils.isNullOrEmpty(userName) || StringUtils.isNullOrEmpty(userId)){
            userId = CurrentUser.getInstance().getUserId();
        } else {
            setTitle(String.format(getString(R.string.title_activity_other_published_position), userName));
        }

        // On first creation a new fragment is added. After recreation, the fragment the manager
        // restored is looked up instead, so the listener below is attached to the live instance.
        if (savedInstanceState == null){
            publishedFragment = MyPublishedPositionFragment.newInstance(userId);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, publishedFragment).commit();
        } else {
            publishedFragment = (MyPublishedPositionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        // Assigned on every creation because the listener is a plain field that the restored
        // fragment does not carry over.
        publishedFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadPositions();
            }
        };

        // Runs on every creation, including after recreation from saved state.
        loadPositions();
    }

    private void loadPositions(){
        if (loadTask == null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId);

            loadTask = new RequestThread<ArrayList<PublishedPositionItemModel>>(this,
                    "http://api.jobs.example/position/published", params) {
                @Override
                protected ArrayList<PublishedPositionItemModel> parseResponse(JSONObject responseObject) throws JSONException {
                    // parseList converts the positions array; a missing positions key throws
                    // JSONException from this method.
                    return PublishedPositionItemModel.parseList(responseObject.getJSONArray("positions"));
                }

                @Override
                protected void onSuccess(ArrayList<PublishedPositionItemModel> publishedPositionItemModels) {
                    // The refreshing indicator is turned off before the new data is handed to the
                    // fragment.
                    publishedFragment.setRefreshing(false);
                    publishedFragment.onDataLoaded(publishedPositionItemModels, false);
                    loadTask = null;
                }

                @Override
                protected void onPrepare() {
                    publishedFragment.setRefreshing(true);
                }

                @Override
                protected void onFailure() {
                    publishedFragment.setRefreshing(false);
                    // Null data with the error flag set lets the fragment show its failure state.
                    publishedFragment.onDataLoaded(null, true);
                    loadTask = null;
                }
            };
            loadTask.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_my_published_position, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.publish_position){
            // The list is not reloaded here; reloads come only from the refresh listener or the
            // update broadcast.
            startActivity(new Intent(this, PublishPositionActivity.class));
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so update broadcasts sent while the
        // activity is stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("com.dodo.local_broadcast.published_position_updated"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }
}
