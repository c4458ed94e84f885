/*
 * Item picker screen. Subclasses supply the items through loadItems, which runs on an AsyncTask
 * started in onViewCreated, and the result becomes the adapter's full list. The list stays empty
 * until the user types; each query change refills the displayed rows with entries whose sort key
 * fuzzily matches the query. Tapping a row returns its sort key to the calling activity as an
 * extra named by resultParam and finishes the activity. Collapsing the search box also finishes
 * it. Arguments may carry a string resource id for the empty hint and the name of the result
 * extra.
 */
package com.valrobex.dodo.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.SortableItem;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.valrobex.dodo.views.viewholders.OneTextViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class SearchableListFragment extends NewRecyclerListFragment {

    /**
     * Holds a string resource id, read back with getInt.
     */
    private static final String ARG_EMPTY_TEXT = "param_empty_text";
    private static final String ARG_RESULT_PARAM = "param_result_param";

    /**
     * Name of the extra that carries the picked value; null when the argument is absent.
     */
    protected String resultParam;
    /**
     * The adapter that the search listener and LoadItemsTask work on; assigned in onViewCreated.
     */
    private ItemAdapter itemAdapter;

    @Override
    @NonNull
    public final RecyclerView.Adapter createAdapter() {
        // Returns an empty adapter of its own; the one this fragment filters is built in
        // onViewCreated.
        List<SortableItem> models = new ArrayList<>();
        return new ItemAdapter(models);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // containsKey guards the read, because getInt returns 0 for a missing key and 0 is not a
        // string resource id.
        if (args.containsKey(ARG_EMPTY_TEXT)) {
            int empty_text = args.getInt(ARG_EMPTY_TEXT);
            setEmptyHint(getString(empty_text));
        }

        if (args.containsKey(ARG_RESULT_PARAM)) {
            resultParam = args.getString(ARG_RESULT_PARAM);
        } else {
            resultParam = null;
        }
        List<SortableItem> models = new ArrayList<>();
        itemAdapter = new ItemAdapter(models);
        // The adapter must exist before the task starts, because onPostExecute writes to
        // itemAdapter.
        setAdapter(itemAdapter);

        // loadItems runs off the main thread, and its result is stored on the main thread in
        // onPostExecute.
        LoadItemsTask loadItemsTask=new LoadItemsTask();
        loadItemsTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_friend_list, menu);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView =
                (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String s) {

                return false;
            }

            @Override
            public final boolean onQueryTextChange(String s) {
                ItemAdapter adapter = itemAdapter;
                try {
                    // For key AB the pattern is .*\QA\E.*\QB\E.*, which matches any sort key
                    // containing A and then B, with anything around or between them.
                    if (s != null && s.length() != 0) {
                        String key = StringUtils.removeSpecialChars(s).toUpperCase();
                        // 每个字符之间允许出现任意字符，实现模糊匹配
                        StringBuilder builder = new StringBuilder();
                        builder.append(".*");
                        for (char c : key.toCharArray()) {
                            builder.append(Pattern.quote(String.valueOf(c))).append(".*");
                        }
                        String pattern = builder.toString();
                        adapter.items.clear();
                        // allItems is null until LoadItemsTask finishes, so a query typed before
                        // then matches nothing.
                        if (adapter.allItems != null) {
                            for (SortableItem item : adapter.allItems) {
                                // null entries returned by loadItems are skipped.
                                if (item != null && item.getSortKey().matches(pattern)) {
                                    adapter.items.add(item);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty query shows no rows, not the full list.
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Filtering errors are printed, and the listener still reports the change as
                    // handled.
                    e.printStackTrace();
                }

                return true;
            }
        });
        searchView.setQueryHint(getString(R.string.search));
        // Opens the search box at once so the user can type without tapping the icon first.
        searchMenuItem.expandActionView();
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public final boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true allows the expansion.
                return true;
            }

            @Override
            public final boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search box ends the screen without setting a result.
                getActivity().finish();
                return true;
            }
        });
    }

    /**
     * Raw AsyncTask: the List returned by doInBackground reaches onPostExecute as Object and is
     * cast back.
     */
    private final class LoadItemsTask extends AsyncTask{
        @Override
        protected final List<SortableItem> doInBackground(Object[] objects) {
            return loadItems();
        }

        @Override
        protected final void onPostExecute(Object items) {
            super.onPostExecute(items);
            itemAdapter.allItems = (List<SortableItem>) items;
            // Runs after allItems is set, so any query typed from now on can match.
            onDataLoaded(null, false);
        }
    }

    /**
     * items, from BaseListAdapter, holds the rows shown; allItems holds everything loadItems
     * returned.
     */
    public final class ItemAdapter extends BaseListAdapter<SortableItem, RecyclerView.ViewHolder> {

        /** 全部可搜索的条目 */
        List<SortableItem> allItems;

        /**
         * 构造函数。
         *
         */
        public ItemAdapter(@Nullable List<SortableItem> items) {
            super(items);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((OneTextViewHolder)holder).bindTo(items.get(position).sortKey, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Reads the entry from the current items list at click time and returns its
                    // sort key with RESULT_OK.
                    String name = items.get(position).sortKey;
                    Intent data = new Intent();
                    data.putExtra(resultParam, name);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            });
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the activity's inflater and not attached to parent; OneTextViewHolder
            // binds its single text.
            View v = LayoutInflater.from(getActivity())
                    .inflate(R.layout.one_text, parent, false);

            return new OneTextViewHolder(v);
        }
    }

    /**
     *
     * @return 返回要进行搜索的条目。
     */
    protected abstract List<SortableItem> loadItems();
}
