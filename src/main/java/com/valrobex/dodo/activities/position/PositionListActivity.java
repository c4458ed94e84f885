package com.valrobex.dodo.activities.position;

import android.net.Uri;
import android.os.Bundle;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.fragments.PositionListFragment;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of positions titled param_position_list_title. It shows the positions passed as
 * param_position_item_model_list, or, given param_position_list_query (search conditions as a
 * query string such as "category=101&city_id=110100"), searches for them page by page.
 */
public class PositionListActivity extends BaseActivity2 {
    private PositionListFragment listFragment;
    private final HashMap<String, String> searchCondition = new HashMap<>();
    private String lastCursor = "";
    private RequestThread<LinkedList<PositionListItemModel>> currentRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra("param_position_list_title");
        if (title != null) {
            setTitle(title);
        }
        ArrayList<PositionListItemModel> positions = getIntent().getParcelableArrayListExtra("param_position_item_model_list");
        String query = getIntent().getStringExtra("param_position_list_query");
        listFragment = PositionListFragment.newInstance(positions != null ? positions : new ArrayList<PositionListItemModel>());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commit();
        if (positions == null && query != null) {
            Uri uri = Uri.parse("?" + query);
            for (String key : uri.getQueryParameterNames()) {
                searchCondition.put(key, uri.getQueryParameter(key));
            }
            listFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadData(false, false);
                }
            };
            listFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadData(true, false);
                }
            };
            loadData(false, true);
        }
    }

    final void loadData(final boolean loadMore, boolean delayed) {
        if (currentRequest != null) {
            listFragment.setRefreshing(false);
            return;
        }
        HashMap<String, String> params = new HashMap<>(searchCondition);
        params.put("longitude", String.valueOf(AppPreferences.getInstance().getLongitude()));
        params.put("latitude", String.valueOf(AppPreferences.getInstance().getLatitude()));
        if (loadMore && !lastCursor.equals("")) {
            params.put("last", lastCursor);
        }
        currentRequest = new RequestThread<LinkedList<PositionListItemModel>>(this, "http://api.positions.example/v3/position/search", params, delayed ? 250 : 0) {
            @Override
            protected LinkedList<PositionListItemModel> parseResponse(JSONObject response) throws JSONException {
                lastCursor = response.optString("last");
                LinkedList<PositionListItemModel> data = new LinkedList<>();
                JSONArray array = response.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    data.add(PositionListItemModel.parse(array.getJSONObject(i)));
                }
                return data;
            }

            @Override
            protected void onSuccess(LinkedList<PositionListItemModel> data) {
                if (loadMore) {
                    if (data.isEmpty()) {
                        listFragment.startLoadingMore();
                    } else {
                        listFragment.appendData(data);
                    }
                } else {
                    listFragment.setRefreshing(false);
                    listFragment.onDataLoaded(data, false);
                }
                currentRequest = null;
            }

            @Override
            protected void onFailure() {
                currentRequest = null;
                listFragment.setRefreshing(false);
                listFragment.onDataLoaded(null, true);
            }

            @Override
            protected void onPrepare() {
                if (!loadMore) {
                    listFragment.setRefreshing(true);
                }
            }
        };
        currentRequest.start();
    }
}
