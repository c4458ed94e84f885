/*
 * Feeds a RecyclerView of topic groups from one list. Row 0 is a single holder showing the first
 * four groups as colored tiles, and each later row p shows the group at index p+3. The row count
 * is the list size minus 3, so ten groups give seven rows. Tapping a tile or row opens
 * TopicListActivity with the group's id and name, and the new count shown there changes to 0.
 * addDataSet and setDataSet change the list in place and notify the view.
 */
package com.valrobex.dodo.topic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.TopicListActivity;
import com.valrobex.dodo.topic.model.BannerModel;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.valrobex.dodo.topic.view_holder.AdvertisementViewHolder;
import com.valrobex.dodo.topic.view_holder.SystemTopicViewHolder;
import com.valrobex.dodo.topic.view_holder.UserTopicViewHolder;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final String TAG="TopicAdapter";
    private static final int TYPE_ADVERTISEMENT=0;
    private static final int TYPE_SYSTEM_TOPIC=1;
    private static final int TYPE_USER_TOPIC=2;

    private ArrayList<BannerModel>advertisementModels=null;
    private ArrayList<TopicGroupModel>topicGroupModels=null;

    private Context context=null;

    /**
     * Lists are stored as given, not copied, so topicGroupModels must be non-null before any
     * count, bind or data-set call, and the data-set methods change the caller's list too.
     */
    public TopicAdapter(@NonNull Context context,@Nullable ArrayList<BannerModel>advertisementModels,@Nullable ArrayList<TopicGroupModel>topicGroupModels)
    {
        super();
        this.context=context;
        this.advertisementModels=advertisementModels;
        this.topicGroupModels=topicGroupModels;
    }


    @Override
    public int getItemViewType(int position)
    {
        // Position 0 maps to the tile row and any positive position to a user row; a negative
        // position keeps -1.
        int ret=-1;
        if(position==0)//The first item holds the system topic groups
            ret=TYPE_SYSTEM_TOPIC;
        else if(position>0)
            ret=TYPE_USER_TOPIC;
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder=null;
        View view;

        // Each type inflates its own layout with attachToRoot false, since RecyclerView attaches
        // the row itself; an unmatched type returns null.
        switch (viewType)
        {
            case TYPE_ADVERTISEMENT:
                view= LayoutInflater.from(context).inflate(R.layout.advertisement_view_holder,parent,false);
                viewHolder=new AdvertisementViewHolder(view);
                break;

            case TYPE_SYSTEM_TOPIC:
                view=LayoutInflater.from(context).inflate(R.layout.system_topic_view_holder,parent,false);
                viewHolder=new SystemTopicViewHolder(view);
                break;

            case TYPE_USER_TOPIC:
                view=LayoutInflater.from(context).inflate(R.layout.user_topic_view_holder,parent,false);
                viewHolder=new UserTopicViewHolder(view);
                break;

        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The type is recomputed from the position, so each cast below matches the holder that
        // onCreateViewHolder built for that same type.
        int type=getItemViewType(position);
        switch (type)
        {
            case TYPE_ADVERTISEMENT:
                onBindAdvertisementViewHolder((AdvertisementViewHolder) holder);
                break;

            case TYPE_SYSTEM_TOPIC:
                onBindSystemTopicViewHolder((SystemTopicViewHolder)holder);
                break;

            case TYPE_USER_TOPIC:
                onBindUserTopicViewHolder((UserTopicViewHolder)holder,position);
                break;
        }
    }


    public void onBindAdvertisementViewHolder(AdvertisementViewHolder holder)
    {

    }

    public void onBindSystemTopicViewHolder(final SystemTopicViewHolder holder)
    {
        holder.resetViewHolder();
        int size = topicGroupModels.size();
        // At most four tiles, taken from indices 0 to 3; a shorter list fills fewer slots, and
        // holder.topics must hold a container for every tile drawn.
        for(int i=0;i<size&&i<4;++i)//Only four system topic groups
        {
            final TopicGroupModel item=topicGroupModels.get(i);

            // With a non-null root, inflate attaches the item layout to holder.topics.get(i) and
            // returns that container, so the lookups, background and click listener below all
            // apply to the container.
            View view= LayoutInflater.from(context).inflate(R.layout.system_topic_item,holder.topics.get(i));

            TextView topicName=(TextView)view.findViewById(R.id.topic_name);
            final TextView topicNumber=(TextView)view.findViewById(R.id.topic_number);
            ImageView topicImage=(ImageView)view.findViewById(R.id.topic_image);

            // Copied into a final local so the click listener can test the slot after the loop
            // moves on.
            final int index=i;
            // The slot number alone picks each tile's background, icon and text color; the group
            // at that index supplies only its name and counts.
            switch(i)
            {
                case 0:
                    view.setBackgroundResource(R.drawable.system_topic_interview_background);
                    topicImage.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_center_interview));
                    topicName.setTextColor(context.getResources().getColor(R.color.system_topic_text_interview));
                    topicNumber.setTextColor(context.getResources().getColor(R.color.system_topic_text_interview));
                    break;

                case 1:
                    view.setBackgroundResource(R.drawable.system_topic_recruit_background);
                    topicImage.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_center_recruit));
                    topicName.setTextColor(context.getResources().getColor(R.color.system_topic_text_recruit));
                    topicNumber.setTextColor(context.getResources().getColor(R.color.system_topic_text_recruit));
                    break;

                case 2:
                    view.setBackgroundResource(R.drawable.system_topic_photo_show_background);
                    topicImage.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_center_photoshow));
                    topicName.setTextColor(context.getResources().getColor(R.color.system_topic_text_photo));
                    topicNumber.setTextColor(context.getResources().getColor(R.color.system_topic_text_photo));
                    break;

                case 3:
                    view.setBackgroundResource(R.drawable.system_topic_tucao_background);
                    topicImage.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_center_tucao));
                    topicName.setTextColor(context.getResources().getColor(R.color.system_topic_text_tucao));
                    topicNumber.setTextColor(context.getResources().getColor(R.color.system_topic_text_tucao));
                    break;
            }
            topicName.setText(item.name);
            topicNumber.setText(String.format(context.getString(R.string.topic_number),item.newStatus,item.totalStatus));


            //setOnClickListener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent intent=new Intent(context,TopicListActivity.class);
                    intent.putExtra("group_id",item.id);
                    intent.putExtra("group_name",item.name);
                    // Only the tile in slot 3 adds the anonymous extra, whatever group sits there.
                    if(index==3) {
                        intent.putExtra("anonymous", true);
                    }

                    context.startActivity(intent);

                    //clean number
                    topicNumber.setText(context.getString(R.string.topic_number,"0",item.totalStatus));
                }
            });
        }
    }

    public void onBindUserTopicViewHolder(UserTopicViewHolder holder,int position)
    {
        // Logs every user-row bind at error level with the adapter position and the list index it
        // maps to.
        Log.e(TAG,"on bind user topic view holder: "+position+" \t "+getUserTopicIndex(position));
        // Position 1 reads index 4 and position 2 reads index 5, skipping the four groups already
        // shown as tiles in row 0.
        final TopicGroupModel topic=topicGroupModels.get(getUserTopicIndex(position));
        final UserTopicViewHolder viewHolder=holder;

        holder.topicName.setText(topic.name);
        holder.topicNumber.setText(context.getString(R.string.topic_number,topic.newStatus,topic.totalStatus));

        // One listener serves both the whole row and its enter view, so either tap opens the same
        // group and resets the shown count.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(context,TopicListActivity.class);
                intent.putExtra("group_id",topic.id);
                intent.putExtra("group_name",topic.name);

                context.startActivity(intent);

                viewHolder.topicNumber.setText(context.getString(R.string.topic_number,"0",topic.totalStatus));//Modify the text of notification
            }
        };

        holder.itemView.setOnClickListener(onClickListener);
        holder.topicEnter.setOnClickListener(onClickListener);
    }


    @Override
    public int getItemCount()
    {
        // Three fewer than the list size because four groups share row 0: ten groups give one tile
        // row plus six user rows; one to four groups give the tile row alone, and none give no row.
        return Math.max(topicGroupModels.size()-3, Math.min(topicGroupModels.size(), 1));
    }

    //Topics without the system theme groups
    private  int getUserTopicIndex(int position)
    {
        // Inverse of the count rule: positions 1 to size-4 map to indices 4 to size-1.
        return position+3;
    }

    public void addDataSet(@Nullable ArrayList<TopicGroupModel> dataSet)
    {
        // A null data set does nothing; otherwise the groups are appended and begin, the item count
        // before appending, is reported as the first inserted position, followed by the rows added.
        if(dataSet!=null)
        {
            int begin=getItemCount();
            topicGroupModels.addAll(dataSet);
            notifyItemRangeInserted(begin,getItemCount()-begin);
        }
    }

    public void setDataSet(@Nullable ArrayList<TopicGroupModel>dataSet)
    {
        // Clears in place before copying, so a null argument leaves the list empty;
        // notifyDataSetChanged then redraws every row, the tile row included.
        topicGroupModels.clear();
        if(dataSet!=null)
            topicGroupModels.addAll(dataSet);
        notifyDataSetChanged();
    }
    


}
