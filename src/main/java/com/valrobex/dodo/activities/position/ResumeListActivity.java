/*
 * Shows the resumes sent in for one position by hosting a ResumeListFragment and filling it
 * through a RequestThread request. Each load sends the current user id, position id, position type
 * and filter type. ResumeListActivity$2 writes the results into the fragment and clears resumeTask
 * when it finishes, and loadResumes starts nothing while resumeTask is set, so at most one request
 * runs at a time. Filter menu items and a local resume-status broadcast both trigger a reload.
 */
package com.valrobex.dodo.activities.position;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import com.valrobex.dodo.R;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.fragments.ResumeListFragment;
import com.valrobex.dodo.model.resume.ResumeLabelModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ResumeListActivity extends BaseActivity2 {

    /**
     * Non-null while a request is running; ResumeListActivity$2 sets it back to null on both
     * result and failure.
     */
    RequestThread<ArrayList<ResumeLabelModel>> resumeTask = null;
    /**
     * Starting filter sent as "type"; the filter menu items replace it with string resource
     * values.
     */
    private String filterType = "-1";
    private String positionId;
    private String positionType;
    ResumeListFragment fragment;

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A status update reloads the list with no start delay.
            if (action.equals("com.dodo.local_broadcast.resume_status_update")) {
                loadResumes(false);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means broadcasts are handled only between
        // start and stop.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(statusReceiver, new IntentFilter("com.dodo.local_broadcast.resume_status_update"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(statusReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        positionId = getIntent().getStringExtra("position_id");
        positionType = getIntent().getStringExtra("position_type");
        // Without position_id the error layout is shown, the fragment stays null and no load is
        // started.
        if (positionId == null) {
            setContentView(R.layout.server_error);
        } else {
            setContentView(R.layout.fragment_container);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            fragment = ResumeListFragment.newInstance(positionId, positionType);
            try {
                // A failed commit is only printed; the fragment field is already set and the first
                // load still runs.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadResumes(true);
        }

    }

    private void loadResumes(boolean showProgress) {
        // A call made while a request is pending is dropped, so a filter chosen then is sent only
        // with the next load.
        if (resumeTask == null && fragment != null) {
            // showProgress only picks the delay given to RequestThread: 250 ms for the first load
            // and 0 for reloads.
            int delayMillis = showProgress ? 250 : 0;
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", CurrentUser.getInstance().getUserId());
            params.put("position_id", positionId);
            params.put("type", filterType);
            params.put("position_type", positionType);
            resumeTask = new ResumeListActivity$2(this, this, "https://api.jobboard.example/position/resumes", params, delayMillis);
            resumeTask.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_resume, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_filter_all:
                filterType = getString(R.string.actionbar_filter_all_value);
                loadResumes(false);
                break;
            case R.id.action_filter_unread:
                filterType = getString(R.string.actionbar_filter_unread_value);
                loadResumes(false);
                break;
            case R.id.action_filter_read:
                filterType = getString(R.string.actionbar_filter_read_value);
                loadResumes(false);
                break;
            case R.id.action_filter_dislike:
                filterType = getString(R.string.actionbar_filter_dislike_value);
                loadResumes(false);
                break;
            default:
                break;
        }
        // Filter items reload and then fall through to the superclass, while home returns right
        // after finish.
        return super.onOptionsItemSelected(item);
    }
}
