/*
 * Searches topic groups by the text in an action-bar SearchView and lists paged results in a
 * SearchTopicGroupFragment. Submitting a query calls loadGroups(false) for a fresh search, and the
 * list's load-more calls loadGroups(true) once the SearchView exists. A fresh search starts even
 * while a request is running and replaces groupLoader. Each callback first checks that its thread
 * is still groupLoader, so results from a replaced request are dropped.
 */
package com.valrobex.dodo.topic;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.valrobex.dodo.R;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.fragment.SearchTopicGroupFragment;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.valrobex.dodo.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTopicGroupActivity extends BaseActivity2 implements SearchView.OnQueryTextListener {


    private SearchView searchView;
    /**
     * Paging cursor taken from the last non-empty response of the current request.
     */
    private String lastId="";
    /**
     * The current request. Callbacks compare themselves against it to ignore replaced requests.
     */
    private RequestThread<ArrayList<TopicGroupModel>> groupLoader=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        groupFragment=SearchTopicGroupFragment.newInstance();
        groupFragment.loadMoreListener=new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // the list asks for more on its first layout, which may come before the menu and its search view
                if (searchView != null) {
                    loadGroups(true);
                }
                // Pull-to-refresh is turned off here and again after every successful load.
                groupFragment.disableRefresh();
            }
        };
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, groupFragment).commit();
    }
    SearchTopicGroupFragment groupFragment;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_topic_group, menu);
        final SearchManager searchManager =
                (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat
                .getActionView(searchMenuItem);
        // If the action view is missing, searchView stays null, and load-more never calls
        // loadGroups, which reads it.
        if(searchView!=null){
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // The search field starts expanded and focused instead of as an icon.
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint(getString(R.string.search_topic_group_hint));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        loadGroups(false);
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView; a search runs only on submit.
        return false;
    }
    final void loadGroups(final boolean hasMore){
        // A fresh search always proceeds, while load-more runs only when idle. For example, if a
        // load-more is running and the user submits, the new request takes groupLoader and the old
        // one's callbacks return early.
        if(groupLoader==null||!hasMore){
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("id", CurrentUser.getInstance().getUserId());
            hashMap.put("query",searchView.getQuery().toString());
            // A fresh search sends no cursor. lastId is not reset, but the next non-empty response
            // overwrites it.
            if(hasMore&&!lastId.equals("")){
                hashMap.put("last",lastId);
            }
            groupLoader=new RequestThread<ArrayList<TopicGroupModel>>(this, "http://api.app.example/topicgroup/search",hashMap) {
                @Override
                protected ArrayList<TopicGroupModel> parseResponse(JSONObject jsonObject) throws JSONException {
                    new StringBuilder("话题组：")
                            .append(jsonObject);
                    ArrayList<TopicGroupModel> rspList = TopicGroupModel
                            .parseList(jsonObject.getJSONArray("list"));
                    // Only the current request may move the cursor, so a replaced one cannot
                    // overwrite it.
                    if (!rspList.isEmpty() && groupLoader == this) {
                        lastId = String.valueOf(jsonObject.getInt("last"));
                    }
                    return rspList;
                }

                @Override
                protected void onPrepare() {

                }

                @Override
                protected void onSuccess(ArrayList<TopicGroupModel> rspList) {
                    if (groupLoader != this) return;
                    // For load-more, an empty page calls startLoadingMore and a non-empty one is
                    // appended. A fresh search replaces the list.
                    if (hasMore) {
                        if (rspList.isEmpty()) {
                            groupFragment.startLoadingMore();
                        } else {
                            groupFragment.appendData(rspList);
                        }
                    } else {
                        groupFragment.setRefreshing(false);
                        groupFragment.onDataLoaded(rspList, false);
                    }
                    groupFragment.disableRefresh();
                    groupLoader=null;
                }

                @Override
                protected void onFailure() {
                    if (groupLoader != this) return;
                    groupLoader=null;
                    groupFragment.setRefreshing(false);
                    // On failure, null is passed as the data and the loader is released so a new
                    // search can start.
                    groupFragment.onDataLoaded(null, false);
                }
            };
            groupLoader.start();
        }else{
            groupFragment.setRefreshing(false);
        }
    }
}
