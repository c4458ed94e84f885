/*
 * Lists the search history entries returned by the search history DAO's queryForAll when the view
 * is created, on top of the generic refreshable list fragment. An item click listener can be
 * supplied, but it is copied into the adapter only during onCreateView.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.databases.SearchHistoryDao;
import com.valrobex.dodo.model.SearchHistory;
import com.valrobex.dodo.views.adapters.SearchHistoryListAdapter;

public class SearchHistoryListFragment
        extends RecyclerListFragment<SearchHistory> {
    private SearchHistoryListAdapter adapter;
    private SearchHistoryListAdapter.OnItemClickListener onItemClickListener;

    public static SearchHistoryListFragment newInstance() {
        return new SearchHistoryListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The query runs here, after super.onCreateView has built the RecyclerView that setAdapter
        // needs.
        adapter = new SearchHistoryListAdapter(getActivity(),
                                               SearchHistoryDao.getInstance(getActivity())
                                                               .queryForAll());
        // Call setOnItemClickListener before the view is created. A listener set later is stored
        // but never reaches this adapter, and an unset listener is passed as null.
        adapter.setOnItemClickListener(onItemClickListener);
        setAdapter(adapter);
        setEmptyText("");
        return rootView;
    }

    public void setOnItemClickListener(final SearchHistoryListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
