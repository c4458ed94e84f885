/*
 * Shows saved searches as single-text RecyclerView rows and hands the clicked entry and its
 * current position to a listener set by the caller. Each row's text joins the optional search
 * content with the search type, category, city and salary level.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.SearchHistory;
import com.valrobex.dodo.util.StringUtils;

import java.util.ArrayList;

public class SearchHistoryListAdapter
        extends RecyclerViewArrayAdapter<SearchHistory,
                SearchHistoryListAdapter.SearchHistoryListItemViewHolder> {
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it stays null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, SearchHistory searchHistory);
    }

    private ArrayList<SearchHistory> data;
    private Context context;

    public SearchHistoryListAdapter(Context context, ArrayList<SearchHistory> data) {
        super(data);
        // Takes the base class's list instead of the argument. That list is the argument itself,
        // or a new ArrayList when the argument is null, so the cast holds. It also means data is
        // the same list that the base class's add, remove and reset methods change.
        this.data = (ArrayList<SearchHistory>) dataSource;
        this.context = context;
    }

    @Override
    public SearchHistoryListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.search_history_item, parent, false);
        return new SearchHistoryListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchHistoryListItemViewHolder holder, final int position) {
        final SearchHistory searchHistoryModel = data.get(position);
        // Non-empty content is followed by three spaces before the slash-joined fields, so content
        // "java" gives "java   " and then type/category/city/salary; empty or null content leaves
        // only the four fields.
        String displayText = "";
        if (!StringUtils.isNullOrEmpty(searchHistoryModel.getContent()))
            displayText += searchHistoryModel.getContent() + "   ";
        displayText += searchHistoryModel.getType().getLocalizedString(context) + "/"
                + searchHistoryModel.getCategoryName() + "/"
                + searchHistoryModel.getCityName() + "/"
                + searchHistoryModel.getSalaryLevel().getLocalizedString(context);
        holder.content.setText(displayText);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the position given at bind goes stale
                // when items are inserted or removed. NO_POSITION means the holder is no longer
                // tied to an item, and the click is dropped. The model passed is still the one
                // captured at bind.
                int currentPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(currentPosition, searchHistoryModel);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class SearchHistoryListItemViewHolder extends RecyclerView.ViewHolder {
        public TextView content;

        public SearchHistoryListItemViewHolder(View itemView) {
            super(itemView);
            this.content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
