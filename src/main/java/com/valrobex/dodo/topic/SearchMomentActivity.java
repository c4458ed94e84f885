/*
 * Runs a text search over moments and shows the paged results in a MomentsListFragment. Settled
 * typing, the keyboard search action and a "search_string" intent extra all go through
 * searchFromInput, which reads the query and starts a fresh search in loadResults. loadResults
 * runs one RequestThread at a time. A fresh search asked for while one is running is kept in
 * searchPending and starts when the running one ends. lastId holds the paging cursor from the last
 * response.
 */
package com.valrobex.dodo.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.constants.ApiUrls;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.fragment.MomentsListFragment;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.widgets.SimpleTextWatcher;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMomentActivity extends BaseActivity2 {
    @Bind(R.id.search_input)
    EditText searchEditText;
    @Bind(R.id.clear_search_text)
    Button clearSearchTextBtn;
    @Bind(R.id.search_cancel)
    TextView searchCancel;
    /**
     * Query last read from the input; loadResults sends it, including on a pending rerun.
     */
    private String query;
    /**
     * "0" is also what every fresh search sends.
     */
    private String lastId = "0";
    MomentsListFragment momentsFragment;
    private RequestThread<LinkedList<TopicStatusModel>> searchLoader;
    /**
     * True when a fresh search was asked for while another request was running.
     */
    private boolean searchPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_moment);
        ButterKnife.bind(this);
        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of adding a second one. The listeners are assigned in both cases.
        if (savedInstanceState != null) {
            momentsFragment = (MomentsListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        }
        final boolean addFragment = momentsFragment == null;
        {
            if (addFragment) {
                momentsFragment = MomentsListFragment.newInstance();
            }
            momentsFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadResults(false, false);
                }
            };
            momentsFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadResults(true, false);
                }
            };
            try {
                if (addFragment && getSupportFragmentManager() != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, momentsFragment).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            clearSearchTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText("");
                    // A null list empties the results when the text is cleared.
                    momentsFragment.onDataLoaded(null, false);
                }
            });
            searchEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextSettled() {
                    // Non-empty text shows the clear button and searches, while empty text only
                    // hides the button.
                    if (!StringUtils.isNullOrEmpty(searchEditText.getText().toString())) {
                        clearSearchTextBtn.setVisibility(View.VISIBLE);
                        searchFromInput();
                    } else {
                        clearSearchTextBtn.setVisibility(View.GONE);
                    }
                }
            });
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Handles both the search action and a hardware Enter key. event is null for
                    // plain action calls, hence the null check.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        searchFromInput();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // This runs only on first creation, so recreation does not repeat the search. The
            // cursor is moved to the end of the text.
            if (savedInstanceState == null && getIntent().hasExtra("search_string")) {
                query = getIntent().getStringExtra("search_string");
                searchEditText.setText(query);
                searchEditText.setSelection(query.length());
                searchEditText.clearFocus();
                searchFromInput();
            }
        }
    }

    final void searchFromInput() {
        query = searchEditText.getText().toString();
        // An empty query shows a hint and sends no request.
        if (StringUtils.isNullOrEmpty(query)) {
            Toast.makeText(this, R.string.search_empty_hint, Toast.LENGTH_LONG).show();
        } else {
            loadResults(false, true);
        }
    }

    /**
     * Example: the user types "a" and the search starts, then types "ab" while it runs. That call
     * only sets searchPending, and when the first request ends, loadResults(false, false) runs
     * again with the query "ab". A load-more call made while a request is busy is dropped, not
     * queued.
     */
    final void loadResults(boolean hasMore, boolean delay) {
        if (searchLoader != null && !hasMore) {
            searchPending = true;
        }
        if (searchLoader == null && momentsFragment != null) {
            searchPending = false;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", CurrentUser.getInstance().getUserId());
            hashMap.put("query", query);
            // A fresh search, or one with an empty cursor, sends "0" to start from the top.
            if (hasMore && !lastId.equals("")) {
                hashMap.put("last", lastId);
            } else {
                hashMap.put("last", "0");
            }
            int d = delay ? 250 : 0;
            final boolean finalHasMore = hasMore;
            searchLoader = new RequestThread<LinkedList<TopicStatusModel>>(SearchMomentActivity.this,
                    ApiUrls.groundSearchUrl, hashMap, d) {
                @Override
                protected LinkedList<TopicStatusModel> parseResponse(JSONObject jsonObject) throws JSONException {
                    new StringBuilder("result").append(jsonObject);
                    LinkedList<TopicStatusModel> data = new LinkedList<>();
                    lastId = jsonObject.optString("last");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TopicStatusModel topicStatusModel = TopicStatusModel.fromJson(jsonArray.getJSONObject(i));
                        data.add(topicStatusModel);
                    }
                    return data;
                }

                @Override
                protected void onSuccess(LinkedList<TopicStatusModel> topicStatusModels) {
                    if (finalHasMore) {
                        if (topicStatusModels.isEmpty()) {
                            momentsFragment.startLoadingMore();
                        } else {
                            momentsFragment.appendData(topicStatusModels);
                        }
                    } else {
                        momentsFragment.setRefreshing(false);
                        momentsFragment.onDataLoaded(topicStatusModels, false);
                    }
                    // The loader is cleared before the pending check, so the rerun is not blocked
                    // by the request that just finished.
                    searchLoader = null;
                    if (searchPending) {
                        loadResults(false, false);
                    }
                }

                @Override
                protected void onPrepare() {
                    if (!finalHasMore) {
                        momentsFragment.setRefreshing(true);
                    }
                }

                @Override
                protected void onFailure() {
                    searchLoader = null;
                    try {
                        momentsFragment.setRefreshing(false);
                        momentsFragment.onDataLoaded(null, true);
                        momentsFragment.appendData(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A pending search is still started after a failure.
                    if (searchPending) {
                        loadResults(false, false);
                    }
                }
            };
            searchLoader.start();
        }
    }
}
