package com.valrobex.dodo.fragments.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ConversationActivity;
import com.valrobex.dodo.activities.FriendPickerActivity;
import com.valrobex.dodo.activities.UniversalSearchActivity;
import com.valrobex.dodo.activities.user.AddFriendActivity;
import com.valrobex.dodo.fragments.ToolbarProvider;
import com.valrobex.dodo.model.ConversationModel;
import com.valrobex.dodo.util.ConversationHelper;
import com.valrobex.dodo.views.adapters.ConversationAdapter;
import com.valrobex.dodo.views.widgets.decoration.DividerItemDecoration;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 用于显示最新信息列表
 */
public final class MessageListFragment2 extends Fragment implements ToolbarProvider {

    private ConversationAdapter adapter = null;
    private Toolbar toolbar = null;
    private MessageCountListener unreadListener = null;
    private View noMessagePlaceholder = null;

    private ConversationAdapter.ItemClickListener itemClickListener = new ConversationAdapter.ItemClickListener() {
        @Override
        public void onItemClick(final ConversationModel item) {
            Log.d("MessageListOnClick", "OnItemClick: " + item.targetId);
            ConversationHelper.startConversation(getActivity(), Conversation.ConversationType.PRIVATE, item.targetId, item.name);
        }
    };

    public static MessageListFragment2 newInstance(@NonNull final MessageCountListener unreadListener) {
        final MessageListFragment2 fragment = new MessageListFragment2();
        fragment.unreadListener = unreadListener;
        return fragment;
    }


    /**
     * 用于在异步线程通知主线程更新Adapter
     * 该对象应该用且只用在主线程上
     */
    private static final class ConversationUpdateHandler extends Handler {
        private ConversationAdapter adapter = null;
        public ConversationUpdateHandler(@NonNull final ConversationAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ConversationModel) {
                final ConversationModel model = (ConversationModel) msg.obj;
                final int idx = adapter.indexOfItem(model);
                if(idx >= 0) {
                    adapter.notifyItemChanged(idx);
                    return;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    void updateUnreadCount() {
        if(this.unreadListener != null) {
            this.unreadListener.onUnreadCountChanged(RongIMClient.getInstance().getTotalUnreadCount());
        }
    }

    /**
     * 收到一条新消息时，在聊天列表新增/更新一个条目
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MessageListFragment2", "receive new message broadcast: " + intent.getExtras());
            final String targetId = intent.getStringExtra("com.dodo.local_broadcast.param.new_message.target_id");
            final Conversation.ConversationType type = (Conversation.ConversationType) intent.getSerializableExtra("com.dodo.local_broadcast.param.new_message_conversation_type");

            final Conversation conversation = ConversationHelper.getConversation(type, targetId);
            if (conversation != null && !conversation.getTargetId().equals("ffffffffffffffffffffffffffffffff")) {
                final ConversationModel model = new ConversationModel(conversation);

                //该消息已存在，并非第一条
                if(adapter != null) {
                    final int idx = adapter.indexOfItem(model);
                    if(idx >= 0) {
                        final boolean updatePosition = true;
                        final ConversationModel existModel = (ConversationModel) adapter.getItem(idx);
                        if(updatePosition) {
                            adapter.removeItemAt(idx, false);
                            adapter.insertConversation(existModel, 0);
                            adapter.notifyItemRangeChanged(0, idx);//只更新发生改变的内容，包括被移动的item
                        } else {
                            ((ConversationModel)adapter.getItem(idx)).notifyChanged();
                        }
                    } else {
                        adapter.insertConversation(model, 0);
                    }
                }

                final String currentId = ConversationActivity.conversationTargetId;
                //当该消息对应的会话不处于对话框时，增加红点
                if(!targetId.equals(currentId)) {
                    updateUnreadCount();
                }
            }
        }
    };


    private BroadcastReceiver endConversationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String targetId = intent.getStringExtra("com.dodo.local_broadcast.param.end_conversation.target_id");
            final Conversation.ConversationType type = (Conversation.ConversationType) intent.getSerializableExtra("com.dodo.local_broadcast.param.end_conversation.conversation_type");
            final boolean updatePosition = intent.getBooleanExtra("", true);//默认更新位置

            final Conversation conversation = ConversationHelper.getConversation(type, targetId);
            if (conversation != null && !conversation.getTargetId().equals("ffffffffffffffffffffffffffffffff")) {
                final ConversationModel model = new ConversationModel(conversation);

                //该消息已存在，并非第一条
                if(adapter != null) {
                    final int idx = adapter.indexOfItem(model);
                    if(idx >= 0) {
                        final ConversationModel existModel = (ConversationModel) adapter.getItem(idx);
                        if(updatePosition) {
                            adapter.removeItemAt(idx, false);
                            adapter.insertConversation(existModel, 0);
                            adapter.notifyItemRangeChanged(0, idx);//只更新发生改变的内容，包括被移动的item
                        } else {
                            ((ConversationModel)adapter.getItem(idx)).notifyChanged();
                        }
                    } else {
                        adapter.insertConversation(model, 0);
                    }
                }

                final String currentId = ConversationActivity.conversationTargetId;
                //当该消息对应的会话不处于对话框时，增加红点
                if(!targetId.equals(currentId)) {
                    updateUnreadCount();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);

        noMessagePlaceholder = view.findViewById(R.id.no_message_placeholder);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.section_message);
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.conversation_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        registerForContextMenu(list);

        list.addItemDecoration(new DividerItemDecoration(getActivity()));
        adapter = new ConversationAdapter(itemClickListener);
        adapter.updateHandler = new ConversationUpdateHandler(adapter);
        adapter.deleteListener = new ConversationAdapter.UnreadClearListener() {
            @Override
            public void onUnreadCleared(ConversationModel model) {
                model.clearUnread();
                updateUnreadCount();
            }
        };

        list.setAdapter(adapter);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyPlaceholder();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateEmptyPlaceholder();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyPlaceholder();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                updateEmptyPlaceholder();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyPlaceholder();
            }
        });

        {//初始化聊天列表
            adapter.items.clear();
            final List<Conversation> conversations = RongIMClient.getInstance().getConversationList();
            if (conversations != null) {
                for (Conversation conversation : conversations) {
                    final ConversationModel model = new ConversationModel(conversation);
                    Log.d("Messages", conversation.getTargetId() + " \t " + conversation.getUnreadMessageCount());
                    if (!conversation.getTargetId().equals("ffffffffffffffffffffffffffffffff")) {
                        adapter.items.add(model);
                        model.addObserver(adapter);
                    }
                }
            }

            ConversationHelper.removeConversation(Conversation.ConversationType.PRIVATE, "ffffffffffffffffffffffffffffffff");

            adapter.notifyDataSetChanged();
            updateUnreadCount();
            updateEmptyPlaceholder();
        }

        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        final IntentFilter newMessageFilter = new IntentFilter("com.dodo.local_broadcast.new_chat_message_received");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newMessageReceiver, newMessageFilter);

        final IntentFilter endConversationFilter = new IntentFilter("com.dodo.local_broadcast.end_conversation");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(endConversationReceiver, endConversationFilter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        updateUnreadCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(endConversationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnreadCount();
    }

    /**
     * 用于更新空视图占位符的显示
     */
    void updateEmptyPlaceholder() {
        if(adapter.getItemCount() == 0) {
            noMessagePlaceholder.setVisibility(View.VISIBLE);
        } else {
            noMessagePlaceholder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化顶部工具栏
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_message_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.search:
                startActivity(new Intent(getActivity(), UniversalSearchActivity.class));
                break;
            case R.id.message_list_menu_item_new_conversation:
                startActivityForResult(new Intent(getActivity(), FriendPickerActivity.class), 1039);
                break;
            case R.id.message_list_menu_item_add_friends:
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_conversation:
                final int deletePos = adapter.longPressPosition;
                adapter.removeItem(deletePos);
                updateUnreadCount();
                break;
        }
        final String text = item.getTitle().toString();

        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1039 && resultCode == Activity.RESULT_OK) {
            final String userId = data.getStringExtra("user_id");
            final String userName = data.getStringExtra("user_name");
            RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, userId, userName);
        }

    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    public interface MessageCountListener {
        void onUnreadCountChanged(final int count);
    }
}
