/*
 * Shows the signed-in user's wealth-change history in a WealthHistoryFragment with pull-to-refresh
 * and load-more. Both gestures call loadHistory, which runs at most one RequestThread at a time.
 * While loader is non-null, a new call only stops the refresh spinner. Pages are chained through
 * lastId, the server's "last" value from the latest non-empty page, which is sent as "last" on
 * load-more. Refresh results replace the fragment's data, and load-more results are appended.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.fragments.WealthHistoryFragment;
import com.valrobex.dodo.model.ChangeRecordModel;
import com.valrobex.dodo.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WealthHistoryActivity extends BaseActivity2 {
    private WealthHistoryFragment historyFragment = null;
    /**
     * The request in flight, or null. onSuccess and onFailure clear it so the next call can start
     * a request.
     */
    private RequestThread<ArrayList<ChangeRecordModel>> loader = null;
    /**
     * Stays "" until a non-empty page arrives. Both refresh and load-more pages update it.
     */
    private String lastId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // An existing fragment is looked up first, so a restored one is reused. The listeners are
        // attached to whichever instance ends up used.
        historyFragment = (WealthHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        final boolean isNewFragment = historyFragment == null;
        if (isNewFragment) {
            historyFragment = WealthHistoryFragment.newInstance();
        }
        historyFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadHistory(true,false);
            }
        };
        historyFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory(false,false);
            }
        };
        // The fragment is added only when it was just created; a restored one is already in the
        // container.
        if (isNewFragment) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,historyFragment).commit();
        }
        //首次启动时才加载历史记录进行延时
        loadHistory(false,true);
    }

    /**
     * loadMore chooses between appending and replacing, and it allows "last" to be sent. delay
     * passes 250 instead of 0 to RequestThread.
     */
    final void loadHistory(final boolean loadMore,boolean delay){
        if (loader == null) {
            HashMap<String, String> params = new HashMap<>();
            CurrentUser.getInstance();
            params.put("id", CurrentUser.getUserId());
            // Example: a first page with last 57 sets lastId to "57", so load-more sends last=57.
            // While lastId is still "", load-more sends no "last".
            if (loadMore && !lastId.equals("")) {
                params.put("last", lastId);
            }
            loader = new RequestThread<ArrayList<ChangeRecordModel>>(this, "http://api.jobapp.example/user/wealth/history", params, delay?250:0) {

                @Override
                protected ArrayList<ChangeRecordModel> parseResponse(JSONObject jobj) throws JSONException {
                    new StringBuilder("财富值变动列表：").append(jobj);
                    JSONArray array = jobj.getJSONArray("list");
                    ArrayList<ChangeRecordModel>list = ChangeRecordModel.parseList(array);
                    // An empty page leaves lastId unchanged, so a later load-more asks again from
                    // the same point.
                    if (!list.isEmpty()) {
                        lastId = String.valueOf(jobj.getInt("last"));
                    }
                    return list;
                }

                @Override
                protected void onSuccess(ArrayList<ChangeRecordModel> changeRecordModels) {
                    if (loadMore) {
                        if (changeRecordModels.isEmpty())
                            historyFragment.startLoadingMore();
                        else
                            historyFragment.appendData(changeRecordModels);
                    } else {
                        // A refresh stops the spinner and hands the whole list to the fragment,
                        // replacing what was shown.
                        historyFragment.setRefreshing(false);
                        historyFragment.onDataLoaded(changeRecordModels,false);
                    }
                    loader = null;
                }

                @Override
                protected void onPrepare() {
                    // The spinner is shown only for refreshes and the first load, not for
                    // load-more.
                    if (!loadMore) {
                        historyFragment.setRefreshing(true);
                    }
                }

                @Override
                protected void onFailure() {
                    // A failure stops the spinner, frees loader and hands the fragment a null list
                    // with the error flag set.
                    historyFragment.setRefreshing(false);
                    loader = null;
                    historyFragment.onDataLoaded(null,true);
                }
            };
            loader.start();
        } else {
            // A call made while a request runs is dropped. For example, pulling to refresh during
            // a load-more only turns the spinner off, and the load-more finishes alone.
            historyFragment.setRefreshing(false);
        }
    }

}
