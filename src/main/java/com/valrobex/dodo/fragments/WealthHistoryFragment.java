/*
 * Shows a history of wealth changes as a recycler list, one row per ChangeRecordModel with an
 * image, description, time and change text. createAdapter always starts from an empty list, and
 * nothing in this class adds records to it. Each row's view holder binds its views with
 * ButterKnife on creation, and the adapter fills them by position from the same list it passed to
 * BaseListAdapter.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.ChangeRecordModel;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.views.adapters.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class WealthHistoryFragment extends NewRecyclerListFragment{
    public static WealthHistoryFragment newInstance(){
        return new WealthHistoryFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        // Only defers to the parent; the view needs no setup of its own here.
        super.onViewCreated(view, savedInstanceState);
        return;
    }

    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        return new WealthHistoryAdapter(new ArrayList<ChangeRecordModel>());
    }

    /**
     * An inner class, so each holder keeps a reference to its enclosing fragment.
     */
    public class WealthHistoryViewHolder extends RecyclerView.ViewHolder {
        @Bind({R.id.image})
        public ImageView image;
        @Bind({R.id.description})
        public TextView description;
        @Bind({R.id.time})
        public TextView time;
        @Bind({R.id.change})
        public TextView change;

        public WealthHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public final class WealthHistoryAdapter extends BaseListAdapter {
        /**
         * Holds the same list object given to BaseListAdapter, so both see any change made to it.
         */
        private List<ChangeRecordModel> records;
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
            WealthHistoryViewHolder holder = (WealthHistoryViewHolder)viewHolder;
            // position must be a valid index into records, which holds as long as the list behind
            // the adapter's count is this same list.
            ChangeRecordModel record = records.get(position);
            ((WealthHistoryViewHolder)viewHolder).description.setText(record.description);
            ((WealthHistoryViewHolder)viewHolder).time.setText(record.timestamp);
            ((WealthHistoryViewHolder)viewHolder).change.setText(record.changeContent);
            // Requests the image at 100 by 100 through ImageUploader.appendImageSize and loads it
            // asynchronously into the row; null means no callback.
            com.squareup.picasso.Picasso.with(WealthHistoryFragment.this.getActivity()).load(ImageUploader.appendImageSize(this.records.get(position).imageUrl, 100, 100)).into(holder.image, null);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            // attachToRoot is false because RecyclerView attaches the row view itself; the parent
            // is still passed so the layout params are taken from it.
            return new WealthHistoryViewHolder(LayoutInflater.from(WealthHistoryFragment.this.getActivity()).inflate(R.layout.wealth_history_view_holder, parent, false));
        }
        public WealthHistoryAdapter(List<ChangeRecordModel> items)
        {
            super(items);
            // Keeps its own reference to the list passed to super, so row binding reads the
            // records the adapter was built with.
            records = items;
        }
    }
}
