package com.valrobex.dodo.views.adapters;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.ConversationListItemModel;
import com.valrobex.dodo.util.DateFormatter;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.utils.ConversationUtils;

import io.rong.imlib.model.Conversation;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Rows of the older conversation list (fragments/conversation/ConversationListFragment), one per
 * ConversationListItemModel, in the row layout ConversationAdapter uses. The adapter observes its
 * models and hands each change to the data-set-changed handler as the message's obj.
 */
public class ConversationListAdapter extends RecyclerViewArrayAdapter<ConversationListItemModel, ConversationListAdapter.ConversationViewHolder> implements Observer {

    private OnItemClickListener onItemClickListener = null;
    private OnBadgeClickListener onBadgeClickListener = null;
    private Handler onDataSetChangedHandler = null;
    private int longClickPosition = -1;

    public ConversationListAdapter(@Nullable List<ConversationListItemModel> dataSource, OnItemClickListener onItemClickListener) {
        super(dataSource);
        this.onItemClickListener = onItemClickListener;
        for (ConversationListItemModel model : this.dataSource) {
            model.addObserver(this);
        }
    }

    public void setOnDataSetChangedHandler(Handler handler) {
        this.onDataSetChangedHandler = handler;
    }

    public void setOnBadgeClickListener(OnBadgeClickListener listener) {
        this.onBadgeClickListener = listener;
    }

    /**
     * The position of the row last long-pressed, whose context menu is open.
     */
    public int getLongClickPosition() {
        return longClickPosition;
    }

    public int indexOf(ConversationListItemModel item) {
        return getPosition(item);
    }

    /**
     * Adds the item at the end; with notify false the caller refreshes the list itself.
     */
    public void add(ConversationListItemModel item, boolean notify) {
        item.addObserver(this);
        if (notify) {
            add(item);
        } else {
            dataSource.add(item);
        }
    }

    @Override
    public void insert(ConversationListItemModel item, int index) {
        item.addObserver(this);
        super.insert(item, index);
    }

    public void clear(boolean notify) {
        if (notify) {
            clear();
        } else {
            dataSource.clear();
        }
    }

    /**
     * Removes the row and deletes its conversation record.
     */
    @Override
    public void removeAtIndex(int position) {
        removeAtIndex(position, true);
    }

    /**
     * @param deleteRecord whether the PRIVATE conversation is also removed from the IM SDK
     */
    public void removeAtIndex(int position, boolean deleteRecord) {
        if (deleteRecord) {
            ConversationUtils.removeConversation(Conversation.ConversationType.PRIVATE, getItem(position).getUserId());
        }
        super.removeAtIndex(position);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (onDataSetChangedHandler != null) {
            Message msg = onDataSetChangedHandler.obtainMessage();
            msg.obj = data;
            msg.sendToTarget();
        }
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_conversation_list, parent, false);
        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder holder, int position) {
        final ConversationListItemModel model = getItem(position);
        if (!StringUtils.isNullOrEmpty(model.getAvatarThumbnailURL())) {
            Picasso.with(holder.itemView.getContext()).load(model.getAvatarThumbnailURL()).into(holder.avatar);
        }
        holder.name.setText(model.getUserName());
        holder.caption.setText(model.getCaption(holder.itemView.getResources()));
        holder.time.setText(DateFormatter.getRelativeTimeSpan(new Date(model.getTime())));
        int unreadCount = model.getUnreadCount();
        if (unreadCount == 0) {
            holder.badge.hide();
        } else {
            holder.badge.setText(unreadCount >= 100 ? "···" : String.valueOf(unreadCount));
            holder.badge.show(true);
        }
        holder.badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.badge.hide(true);
                if (onBadgeClickListener != null) {
                    onBadgeClickListener.onBadgeClick(model);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(model);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickPosition = holder.getAdapterPosition();
                return false;
            }
        });
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        ImageView avatar;
        TextView name;
        TextView caption;
        TextView time;
        BadgeView badge;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            caption = (TextView) itemView.findViewById(R.id.caption);
            time = (TextView) itemView.findViewById(R.id.time);
            badge = new BadgeView(itemView.getContext(), avatar);
            badge.setBadgeMargin(0, 0);
            badge.setBadgeBackgroundColor(Color.argb(255, 231, 56, 28));
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            new MenuInflater(v.getContext()).inflate(R.menu.context_menu_conversation_list, menu);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ConversationListItemModel model);
    }

    public interface OnBadgeClickListener {
        void onBadgeClick(ConversationListItemModel model);
    }
}
