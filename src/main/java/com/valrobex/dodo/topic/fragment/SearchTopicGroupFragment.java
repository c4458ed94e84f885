/*
 * Shows topic groups found by a search, with no pull-to-refresh and a topic_group_none hint for an
 * empty list. onCreateView and onViewCreated adjust the base list fragment's view after the base
 * class builds it. Each row shows a group name. Tapping the row or its enter icon opens
 * TopicListActivity for that group, in anonymous mode for group id "4".
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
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
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.TopicListActivity;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.valrobex.dodo.views.adapters.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SearchTopicGroupFragment extends NewRecyclerListFragment {
    public static SearchTopicGroupFragment newInstance() {
        return new SearchTopicGroupFragment();
    }

    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        // The adapter starts with an empty group list.
        return new TopicGroupAdapter(new ArrayList<TopicGroupModel>());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view first, and the calls after it change that view. Refresh
        // is turned off and the empty-state text is set to topic_group_none.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        disableRefresh();
        setEmptyHint(getString(R.string.topic_group_none));
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is hidden as soon as the view exists, not after a fetch.
        hideLoading();
    }

    public final class TopicGroupAdapter extends BaseListAdapter {
        /**
         * The same list object given to the base adapter, read here by position.
         */
        private List<TopicGroupModel> groups;


        public TopicGroupAdapter(List<TopicGroupModel> list) {
            super(list);
            groups = list;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final SearchTopicGroupViewHolder viewHolder = (SearchTopicGroupViewHolder) holder;
            final TopicGroupModel model = groups.get(position);
            viewHolder.topicName.setText(model.name);
            // A single listener is shared by the whole row and the enter icon, so both open the
            // same group.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TopicListActivity.class);
                    // The list screen receives the group's id and display name. For example, id
                    // "4" also gets anonymous set to true below.
                    intent.putExtra("group_id", model.id);
                    intent.putExtra("group_name", model.name);
                    // Group "4" opens the topic list in anonymous mode
                    if (model.id.equals("4")) {
                        intent.putExtra("anonymous", true);
                    }
                    startActivity(intent);
                }
            };
            viewHolder.itemView.setOnClickListener(listener);
            viewHolder.topicEnter.setOnClickListener(listener);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates search_topic_group_view_holder against the parent without
            // attaching it.
            return new SearchTopicGroupViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.search_topic_group_view_holder, parent, false));
        }

    }

    /**
     * Holds the name text and enter icon of one row. ButterKnife fills them once when the holder
     * is created.
     */
    public class SearchTopicGroupViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.topic_name)
        public TextView topicName;
        @Bind(R.id.topic_enter)
        public ImageView topicEnter;

        public SearchTopicGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
