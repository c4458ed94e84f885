/*
 * Keeps the child views of one comment row so a RecyclerView adapter can bind data without
 * repeated lookups; the constructor resolves each view by id once.
 */
package com.valrobex.dodo.topic.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;

public final class CommentItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView name;
    public TextView content;
    public TextView time;
    public TextView mark;
    public View markBlock;
    public TextView sexAndAge;
    public TextView companyPositionTime;
    public ImageView commentIcon;


    /**
     * Each cast assumes the layout has a view of that type under the id. A missing id leaves the
     * field null, and a view of another type throws ClassCastException.
     */
    public CommentItemViewHolder(View itemView) {
        super(itemView);
        avatar = (ImageView)itemView.findViewById(R.id.avatar);
        name = (TextView)itemView.findViewById(R.id.name);
        content = (TextView)itemView.findViewById(R.id.content);
        time = (TextView)itemView.findViewById(R.id.time);
        mark = (TextView)itemView.findViewById(R.id.mark);
        markBlock = itemView.findViewById(R.id.mark_block);
        sexAndAge = (TextView)itemView.findViewById(R.id.sex_and_age);
        companyPositionTime = (TextView)itemView.findViewById(R.id.company_position_time);
        commentIcon = (ImageView)itemView.findViewById(R.id.comment_icon);
    }
}
