/*
 * Row holder for a remind topic. It looks up the content, image, counters, group name and
 * anonymous label once, at construction. commentModule takes comment views that are added per
 * bind.
 */
package com.valrobex.dodo.topic.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;

public class RemindViewHolder extends RecyclerView.ViewHolder{
    public TextView content;

    public ImageView image;

    public TextView markCount;
    public TextView commentCount;

    public TextView groupName;

    public TextView anonymous;

    public ViewGroup commentModule;

    public RemindViewHolder(View itemView) {
        super(itemView);
        content = (TextView) itemView.findViewById(R.id.content);
        image = (ImageView) itemView.findViewById(R.id.image);
        markCount = (TextView) itemView.findViewById(R.id.mark);
        commentCount = (TextView) itemView.findViewById(R.id.comment);
        groupName = (TextView) itemView.findViewById(R.id.group_name);
        anonymous = (TextView) itemView.findViewById(R.id.anonymous);
        commentModule = (ViewGroup) itemView.findViewById(R.id.comment_module);
    }

    /**
     * Comment views are added to commentModule on each bind, so a recycled holder must be cleared
     * first. Otherwise the previous topic's comments stay and pile up.
     */
    public void reset(){
        commentModule.removeAllViews();
    }
}
