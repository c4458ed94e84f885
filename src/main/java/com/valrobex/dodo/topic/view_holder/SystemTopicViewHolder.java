/*
 * Row holder that shows up to four topic slots. The slots get child views per bind, and
 * resetViewHolder empties them.
 */
package com.valrobex.dodo.topic.view_holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;

import java.util.ArrayList;

public class SystemTopicViewHolder extends RecyclerView.ViewHolder{
    /**
     * Filled in the fixed order one, two, three, four, so index 0 is always the topic_one slot.
     */
    public ArrayList<ViewGroup> topics = new ArrayList<>();

    public SystemTopicViewHolder(@NonNull View itemView) {
        super(itemView);
        topics.add((ViewGroup) itemView.findViewById(R.id.topic_one));
        topics.add((ViewGroup) itemView.findViewById(R.id.topic_two));
        topics.add((ViewGroup) itemView.findViewById(R.id.topic_three));
        topics.add((ViewGroup) itemView.findViewById(R.id.topic_four));
    }
    public void resetViewHolder(){
        // The bound of 4 matches the four slots added in the constructor; a change to one must go
        // with the other.
        for (int i = 0;i < 4;i++){
            topics.get(i).removeAllViews();
        }
    }
}
