/*
 * Shows the current user's moment reminders, either unread ones or the full history, in a
 * MomentRemindFragment, and fetches them page by page from the messages endpoint. onCreate reads
 * the starting mode from the intent, wires the fragment's refresh and load-more callbacks to
 * loadMessages, and starts the first load; the options menu switches modes and reloads.
 * loadMessages keeps at most one request in loadTask, and its callbacks check that their task is
 * still loadTask, so results of a request dropped by a mode switch are ignored. lastMessageId
 * carries the paging cursor from one successful load to the next load-more.
 */
package com.valrobex.dodo.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.fragment.MomentRemindFragment;
import com.valrobex.dodo.topic.model.MomentRemindModel;
import com.valrobex.dodo.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentRemindActivity extends BaseActivity2 {
    /**
     * Each mode's code is read from the param_action extra and sent to the server as the action
     * parameter.
     */
    public enum RemindType{
        UNREAD(1),
        ALL(2);
        private int code;
        RemindType(int code) {
            this.code = code;
        }
        /**
         * Only code 1 maps to UNREAD; every other code, such as 0 or 3, falls back to ALL.
         */
        public static RemindType fromCode(int code){
            switch (code) {
                case 1:
                    return UNREAD;
                default:
                    return ALL;
            }
        }
    }
    private MomentRemindFragment fragment;
    private RequestThread<ArrayList<MomentRemindModel>> loadTask = null;
    private RemindType remindType;
    /**
     * Paging cursor from the last non-empty response; while it is empty, a load-more sends no last
     * parameter.
     */
    private String lastMessageId="";
    /**
     * Decides which mode the history menu item switches to on its next press.
     */
    private boolean showingUnread = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        int code;
        // A missing extra defaults to code 1, so the screen opens in unread mode.
        code = intent.getIntExtra("param_action", RemindType.UNREAD.code);
        remindType = RemindType.fromCode(code);
        if (remindType.equals(RemindType.UNREAD)) {
            setTitle(R.string.title_activity_remind);
        } else if (remindType.equals(RemindType.ALL)) {
            setTitle(R.string.history_message);
        }
        fragment = MomentRemindFragment.newInstance();
        fragment.setEmptyHint(getString(R.string.no_message));
        fragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages(true,false);
            }
        };
        fragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(false,false);
            }
        };
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        // The first load passes showProgress, which gives RequestThread a delay of 250, and turns
        // the refresh spinner on because it is not a load-more.
        loadMessages(false,true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.check_history)  {
            if (showingUnread) {
                remindType = RemindType.fromCode(RemindType.ALL.code);
                setTitle(R.string.history_message);
                showingUnread = false;
            } else {
                remindType = RemindType.fromCode(RemindType.UNREAD.code);
                setTitle(R.string.title_activity_remind);
                showingUnread = true;
            }
            // Clearing loadTask lets the new request start even while one is running; the old task
            // then fails its loadTask == this checks and its results are dropped.
            loadTask = null;
            loadMessages(false,true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The history item is offered only when the menu is built while in unread mode.
        if(remindType.equals(RemindType.UNREAD)) {
            getMenuInflater().inflate(R.menu.menu_history_message, menu);
        }
        return true;
    }

    /**
     * Runs one request at a time: if loadTask is already set, the call only stops the refresh
     * spinner. A load-more adds the stored cursor, and the action parameter carries the current
     * mode's code.
     */
    final void loadMessages(final boolean loadMore, final boolean showProgress){
        if (loadTask==null) {
            int delay=0;
            if (showProgress) delay = 250;
            HashMap<String,String> params = new HashMap<>();
            CurrentUser.getInstance();
            params.put("id", CurrentUser.getUserId());
            if (loadMore) {
                if (!lastMessageId.equals(""))
                params.put("last",lastMessageId);
            }
            params.put("action",String.valueOf(remindType.code));
            loadTask = new RequestThread<ArrayList<MomentRemindModel>>(this,"http://api.service.example/ground/messages",params,delay) {
                @Override
                protected ArrayList<MomentRemindModel> parseResponse(JSONObject response) throws JSONException {
                    new StringBuilder("提醒列表：").append(response);
                    ArrayList<MomentRemindModel> reminds = MomentRemindModel.parseList(response.getJSONArray("messages"));
                    // The cursor advances only for the current task and a non-empty page, so an
                    // empty or dropped response keeps the previous cursor.
                    if (!reminds.isEmpty() && loadTask == this) {
                        lastMessageId = response.optString("last");
                    }
                    return reminds;
                }

                @Override
                protected void onSuccess(ArrayList<MomentRemindModel> response) {
                    if (loadTask != this) return;
                    // An empty load-more page calls startLoadingMore instead of appending
                    // anything; a refresh replaces the list through onDataLoaded.
                    if (loadMore) {
                        if (response.isEmpty())
                            fragment.startLoadingMore();
                        else
                            fragment.appendData(response);
                    } else {
                        fragment.setRefreshing(false);
                        fragment.onDataLoaded(response,false);
                    }
                    // Released only after the fragment is updated, so the next load can begin.
                    loadTask = null;
                }

                @Override
                protected void onPrepare() {
                    if (!loadMore)
                        fragment.setRefreshing(true);
                }

                @Override
                protected void onFailure() {
                    // A dropped task leaves loadTask and the spinner alone; the current one frees
                    // loadTask so a later refresh can retry.
                    if (loadTask != this) return;
                    loadTask=null;
                    fragment.setRefreshing(false);
                }
            };
            loadTask.start();
        } else {
            fragment.setRefreshing(false);
        }
    }
}
