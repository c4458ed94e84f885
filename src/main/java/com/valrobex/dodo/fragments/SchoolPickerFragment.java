/*
 * Lets the user pick a school from a list and hands the choice back to the calling activity.
 * createAdapter gives NewRecyclerListFragment an empty SchoolAdapter, and onViewCreated hides the
 * loading indicator straight away. Each row's click listener sets the chosen name as the activity
 * result and closes the activity.
 */
package com.valrobex.dodo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.SortableItem;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.valrobex.dodo.views.viewholders.OneTextViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class SchoolPickerFragment extends NewRecyclerListFragment {

    public static SchoolPickerFragment newInstance() {
        Bundle args = new Bundle();
        SchoolPickerFragment fragment = new SchoolPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public final RecyclerView.Adapter createAdapter() {
        // The adapter starts with no items, so rows appear only after items are added to it.
        return new SchoolAdapter(new ArrayList<SortableItem>());
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is loaded here, so the loading indicator is hidden as soon as the view exists.
        hideLoading();
    }

    /**
     * Binds each SortableItem's sortKey to a one-text row; items comes from BaseListAdapter.
     */
    public final class SchoolAdapter extends BaseListAdapter {

        public SchoolAdapter(@Nullable List<SortableItem> data) {
            super(data);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SchoolPickerFragment.this.getActivity())
                    .inflate(R.layout.one_text, parent, false);
            return new OneTextViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            OneTextViewHolder vh = (OneTextViewHolder) holder;
            vh.bindTo(((SortableItem) items.get(position)).sortKey, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The key is read from items again at click time, using the position captured
                    // when the row was bound.
                    String key = ((SortableItem) items.get(position)).sortKey;
                    // The picked name goes back under the result extra with RESULT_OK, and finish
                    // ends the activity, so only one pick is returned.
                    Intent data = new Intent();
                    data.putExtra("result", key);
                    SchoolPickerFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
                    SchoolPickerFragment.this.getActivity().finish();
                }
            });
        }
    }
}
