/*
 * Shows a paged list of positions for a search condition passed in the intent. onCreate adds the
 * list fragment, connects its refresh and load-more events to loadData, and starts a first,
 * delayed load. loadData copies the condition, adds the stored longitude and latitude, and runs
 * only one RequestThread at a time. The cursor from each response goes back on the next load-more.
 * currentRequest is the shared guard: it is set when a request starts and cleared on success or
 * failure.
 */
package com.valrobex.dodo.activities.position;

import android.os.Bundle;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.fragments.PositionListFragment;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.RequestThread;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPositionResultActivity extends BaseActivity2 {
    private PositionListFragment listFragment;
    private HashMap<String, String> searchCondition;
    private boolean hasMoreData = true;
    private int pageIndex = 0;
    /**
     * Paging cursor taken from the last response's "last" field. While it is empty, load-more
     * sends no cursor.
     */
    private String lastCursor = "";
    /**
     * Non-null while a request is running. loadData will not start another until a callback sets
     * it back to null.
     */
    private RequestThread<LinkedList<PositionListItemModel>> currentRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_position_result);
        // A missing extra gives an empty condition, so the search then sends only the location
        // fields.
        Serializable serializable = getIntent().getSerializableExtra("param_search_condition");
        if (serializable != null) {
            this.searchCondition = (HashMap<String, String>) serializable;
        } else {
            this.searchCondition = new HashMap<>();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0f);
        }
        this.listFragment = PositionListFragment.newInstance(new ArrayList<>());
        getSupportFragmentManager().beginTransaction().add(R.id.position_list_fragment_container, this.listFragment).commit();
        this.listFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                SearchPositionResultActivity.this.loadData(true, false);
            }
        };
        this.listFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                SearchPositionResultActivity.this.loadData(false, false);
            }
        };
        // The first load is a full refresh, started after a 250 ms delay.
        loadData(false, true);
    }

    /**
     * loadMore decides whether results are appended or replace the list, and whether the cursor is
     * sent. delayed asks RequestThread to wait 250 ms. A call made while another request runs
     * starts nothing and only stops the refresh spinner.
     */
    final void loadData(final boolean loadMore, boolean delayed) {
        if (this.currentRequest == null) {
            int delay = 0;
            if (delayed) {
                delay = 250;
            }
            // Working on a copy keeps the location and cursor keys out of searchCondition, so
            // every call starts from the condition as received.
            HashMap<String, String> params = new HashMap<>(this.searchCondition);
            params.put("longitude", String.valueOf(AppPreferences.getInstance().getLongitude()));
            params.put("latitude", String.valueOf(AppPreferences.getInstance().getLatitude()));
            // The cursor is sent only on load-more. For example, with lastCursor "abc", a
            // load-more sends last=abc, but a pull-to-refresh sends no cursor and gets the first
            // page.
            if (loadMore && !this.lastCursor.equals("")) {
                params.put("last", this.lastCursor);
            }
            this.currentRequest = new RequestThread(this, "http://api.positions.example/v3/position/search", params, delay) {
                @Override
                protected final Object parseResponse(JSONObject result) throws JSONException {
                    new StringBuilder("result").append(result);
                    // optString returns an empty string when "last" is missing, so after such a
                    // response load-more sends no cursor. Refresh responses also overwrite the
                    // cursor here.
                    SearchPositionResultActivity.this.lastCursor = result.optString("last");
                    LinkedList<PositionListItemModel> data = new LinkedList<>();
                    JSONArray array = result.getJSONArray("list");
                    for (int i = 0; i < array.length(); i += 1) {
                        data.add(PositionListItemModel.parse(array.getJSONObject(i)));
                    }
                    return data;
                }

                @Override
                protected final void onSuccess(Object result) {
                    LinkedList<PositionListItemModel> data = (LinkedList<PositionListItemModel>) result;
                    if (loadMore) {
                        // An empty load-more page appends nothing and calls startLoadingMore on
                        // the fragment instead.
                        if (data.isEmpty()) {
                            SearchPositionResultActivity.this.listFragment.startLoadingMore();
                        } else {
                            SearchPositionResultActivity.this.listFragment.appendData(data);
                        }
                    } else {
                        // A refresh stops the spinner and then replaces the whole list through
                        // onDataLoaded(data, false).
                        SearchPositionResultActivity.this.listFragment.setRefreshing(false);
                        SearchPositionResultActivity.this.listFragment.onDataLoaded(data, false);
                    }
                    // currentRequest is cleared only after the list is updated, and this is what
                    // lets the next refresh or load-more start.
                    SearchPositionResultActivity.this.currentRequest = null;
                }

                @Override
                protected final void onPrepare() {
                    // Only a refresh shows the spinner; a load-more leaves it off.
                    if (!loadMore) {
                        SearchPositionResultActivity.this.listFragment.setRefreshing(true);
                    }
                }

                @Override
                protected final void onFailure() {
                    SearchPositionResultActivity.this.currentRequest = null;
                    SearchPositionResultActivity.this.listFragment.setRefreshing(false);
                    // On failure, refresh and load-more alike report null data with the error flag
                    // set, after the guard and the spinner are reset.
                    SearchPositionResultActivity.this.listFragment.onDataLoaded(null, true);
                }
            };
            this.currentRequest.start();
        } else {
            this.listFragment.setRefreshing(false);
        }
    }
}
