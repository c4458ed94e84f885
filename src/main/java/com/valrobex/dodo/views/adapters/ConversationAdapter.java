package com.valrobex.dodo.views.adapters;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.im.ResumeMessageContent;
import com.valrobex.dodo.im.SharedMessageContent;
import com.valrobex.dodo.model.ConversationModel;
import com.valrobex.dodo.util.ConversationHelper;
import com.valrobex.dodo.util.DateFormatter;
import com.valrobex.dodo.util.StringUtils;
import com.squareup.picasso.Picasso;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public final class ConversationAdapter extends BaseListAdapter implements Observer {

    ItemClickListener itemClickListener = null;
    public Handler updateHandler = null;
    public int longPressPosition = 0;

    public UnreadClearListener deleteListener = null;

    @Override
    public final void addItem(Object item) {
        ConversationModel conversationModel = (ConversationModel) item;
        super.addItem(conversationModel);
        if (conversationModel != null) {
            conversationModel.addObserver(this);
        }
    }

    @Override
    public final void addItem(Object item, int position) {
        ConversationModel conversationModel = (ConversationModel) item;
        insertConversation(conversationModel, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ConversationHolder conversationHolder = (ConversationHolder) holder;
        final ConversationModel model = (ConversationModel) getItem(position);
        if (!StringUtils.isNullOrEmpty(model.avatar)) {
            Picasso.with(conversationHolder.itemView.getContext())
                    .load(model.avatar)
                    .into(conversationHolder.avatar, null);
        }
        if (!StringUtils.isNullOrEmpty(model.name)) {
            conversationHolder.name.setText(model.name);
        }
        Resources resources = conversationHolder.itemView.getResources();
        String caption = "";
        Conversation conversation = model.loadConversation();
        if (conversation != null) {
            Conversation refreshedConversation = ConversationHelper.getConversation(conversation.getConversationType(), conversation.getTargetId());
            if (refreshedConversation != null) {
                MessageContent content = refreshedConversation.getLatestMessage();
                caption = resources.getString(R.string.message_caption_default);
                if (content instanceof TextMessage) {
                    caption = ((TextMessage) content).getContent();
                } else if (content instanceof ImageMessage) {
                    caption = resources.getString(R.string.message_caption_image);
                } else if (content instanceof VoiceMessage) {
                    caption = resources.getString(R.string.message_caption_voice);
                } else if (content instanceof LocationMessage) {
                    caption = resources.getString(R.string.message_caption_location);
                } else if (content instanceof ResumeMessageContent) {
                    caption = resources.getString(R.string.message_caption_resume);
                } else if (content instanceof SharedMessageContent) {
                    caption = resources.getString(R.string.message_caption_position);
                }
            }
        }
        conversationHolder.caption.setText(caption);
        conversationHolder.time.setText(DateFormatter.getRelativeTimeSpan(new Date(ConversationHelper.getLastSentTime(model.loadConversation()))));
        int unreadMessages = model.loadConversation().getUnreadMessageCount();
        if (model.targetId.equals(ConversationActivity.conversationTargetId)) {
            unreadMessages = 0;
        }
        if (unreadMessages == 0) {
            conversationHolder.badge.hide();
        } else {
            conversationHolder.badge.show(true);
            if (unreadMessages >= 100) {
                conversationHolder.badge.setText("···");
            } else {
                conversationHolder.badge.setText(String.valueOf(unreadMessages));
            }
        }
        conversationHolder.badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                conversationHolder.badge.hide(true);
                if (deleteListener != null) {
                    ConversationAdapter.this.deleteListener.onUnreadCleared(model);
                }
            }
        });
        if (itemClickListener != null) {
            conversationHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    itemClickListener.onItemClick(model);
                    model.clearUnread();
                }
            });
        }
        conversationHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                longPressPosition = conversationHolder.getAdapterPosition();
                return false;
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_conversation_list, parent, false);
        return new ConversationHolder(itemView);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ConversationHolder conversationHolder = (ConversationHolder) holder;
        conversationHolder.itemView.setOnLongClickListener(null);
        conversationHolder.itemView.setOnClickListener(null);
        super.onViewRecycled(conversationHolder);
    }

    public final class ConversationHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public ImageView avatar = null;
        public TextView name = null;
        public TextView caption = null;
        public TextView time = null;
        public com.readystatesoftware.viewbadger.BadgeView badge = null;

        public ConversationHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            caption = (TextView) itemView.findViewById(R.id.caption);
            time = (TextView) itemView.findViewById(R.id.time);
            badge = new com.readystatesoftware.viewbadger.BadgeView(itemView.getContext(), avatar);
            badge.setBadgeMargin(0, 0);
            badge.setBadgeBackgroundColor(Color.argb(255, 231, 56, 28));
            badge.setBadgePosition(com.readystatesoftware.viewbadger.BadgeView.POSITION_TOP_RIGHT);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            MenuInflater inflater = new MenuInflater(v.getContext());
            inflater.inflate(R.menu.context_menu_conversation_list, menu);
        }
    }

    /**
     * 构造函数
     */
    public ConversationAdapter(ItemClickListener itemClickListener) {
        super(null);
        this.itemClickListener = itemClickListener;
    }

    public final void insertConversation(ConversationModel conversation, int position) {
        super.addItem(conversation, position);
        if (conversation != null) {
            conversation.addObserver(this);
        }
    }

    /**
     * 从列表中移除会话，并删除会话记录
     *
     * @param position 会话位置
     */
    @Override
    public final void removeItem(int position) {
        removeItemAt(position, true);
    }

    /**
     * 移除会话
     *
     * @param position     会话位置
     * @param deleteRecord 是否删除会话记录
     */
    public final void removeItemAt(int position, boolean deleteRecord) {
        final String targetId = ((ConversationModel) getItem(position)).targetId;
        new StringBuilder("remove at index: ").append(position).append("  ").append(targetId);
        if (deleteRecord) {
            ConversationHelper.removeConversation(Conversation.ConversationType.PRIVATE, targetId);
        }
        super.removeItem(position);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (updateHandler != null) {
            Message msg = updateHandler.obtainMessage();
            msg.obj = data;
            msg.sendToTarget();
        }
    }

    public final int indexOfItem(ConversationModel model) {
        return items.indexOf(model);
    }

    public interface ItemClickListener {
        void onItemClick(ConversationModel model);
    }

    public interface UnreadClearListener {
        void onUnreadCleared(ConversationModel model);
    }
}
