/*
 * Shows topic groups in a list and, on a tap, opens PublishTopicActivity with the chosen group's
 * id and the content given to newInstance. The base fragment gets its adapter from createAdapter,
 * which starts from an empty list. The inner adapter reads the fragment's activity, strings and
 * topicContent directly.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.ChooseTopicGroupActivity;
import com.valrobex.dodo.topic.PublishTopicActivity;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.valrobex.dodo.topic.view_holder.UserTopicViewHolder;
import com.valrobex.dodo.views.adapters.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseTopicGroupFragment extends NewRecyclerListFragment<TopicGroupModel,ChooseTopicGroupFragment.ChooseTopicGroupAdapter>
{
    private String topicContent;

    /**
     * Static, set to the host activity each time the view is created, so other code can reach that
     * activity without a fragment reference; the cast fails for any other host.
     */
    public static ChooseTopicGroupActivity instance=null;

    public static ChooseTopicGroupFragment newInstance(String topicContent) {
        ChooseTopicGroupFragment fragment = new ChooseTopicGroupFragment();
        Bundle args = new Bundle();
        args.putString("topic_content", topicContent);
        fragment.setArguments(args);
        fragment.topicContent=topicContent;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view= super.onCreateView(inflater, container, savedInstanceState);
        instance=(ChooseTopicGroupActivity)getActivity();
        if(getArguments()!=null)
            topicContent=getArguments().getString("topic_content");
        setEmptyHint(getString(R.string.topic_group_none));
        return view;
    }

    @Override
    public void onDestroyView()
    {
        if(instance==getActivity())
            instance=null;
        super.onDestroyView();
    }


    @NonNull
    @Override
    public ChooseTopicGroupAdapter createAdapter()
    {
        return new ChooseTopicGroupAdapter(new ArrayList<TopicGroupModel>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }


    public class ChooseTopicGroupAdapter extends BaseListAdapter<TopicGroupModel,UserTopicViewHolder>
    {
        /**
         * The same list reference passed to the base adapter; onBindViewHolder reads rows from it
         * by position.
         */
        private List<TopicGroupModel>dataSet;

        public ChooseTopicGroupAdapter(List<TopicGroupModel> data)
        {
            super(data);
            dataSet=data;
        }

        @Override
        public UserTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Uses the same row layout and holder as TopicAdapter's user rows.
            return new UserTopicViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.user_topic_view_holder,parent,false));
        }

        @Override
        public void onBindViewHolder(UserTopicViewHolder holder, int position)
        {
            final TopicGroupModel topicGroup=dataSet.get(position);
            holder.topicName.setText(topicGroup.name);
            // Same topic_number format as TopicAdapter: new count first, then the total.
            holder.topicNumber.setText(String.format(getString(R.string.topic_number),topicGroup.newStatus,topicGroup.totalStatus));


            View.OnClickListener onClickListener=new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent intent=new Intent(getActivity(),PublishTopicActivity.class);
                    intent.putExtra("group_id",topicGroup.id);
                    // Only group id "4" adds the anonymous extra; equals is called on the id, so
                    // topicGroup.id must be non-null.
                    if(topicGroup.id.equals("4"))
                        intent.putExtra("anonymous",true);
                    // topicContent is read from the enclosing fragment when the tap happens, so it
                    // carries whatever newInstance stored.
                    intent.putExtra("content",topicContent);
                    startActivity(intent);
                }
            };
            // The whole row and its enter view share the listener; unlike TopicAdapter, the shown
            // count is not reset on a tap.
            holder.itemView.setOnClickListener(onClickListener);
            holder.topicEnter.setOnClickListener(onClickListener);
        }
    }
    
}
