/*
 * Shows the user's RongCloud IM conversations in a RecyclerView and keeps the list current. When
 * the view is created it loads the SDK's conversation list. After that, two local broadcasts, new
 * message and end of conversation, update or move single rows. Every change in unread state is
 * reported to the OnUnreadMessageCountChangedListener given to newInstance, using the total from
 * ConversationUtils. An adapter data observer shows or hides an empty-list placeholder after any
 * adapter change. The toolbar menu opens search, friend picking and add-friend screens, and a
 * friend picked for a new conversation comes back through onActivityResult.
 */
package com.valrobex.dodo.fragments.conversation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.valrobex.dodo.activities.SearchUserActivity;
import com.valrobex.dodo.activities.user.AddFriendActivity;
import com.valrobex.dodo.fragments.SupportToolbar;
import com.valrobex.dodo.model.ConversationListItemModel;
import com.valrobex.dodo.utils.ConversationUtils;
import com.valrobex.dodo.views.adapters.ConversationListAdapter;
import com.valrobex.dodo.views.widgets.decoration.DividerItemDecoration;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListFragment extends Fragment implements SupportToolbar {


    private static final String TAG = "ConversationList";

    /**
     * Matches the FriendPickerActivity result in onActivityResult; any other request code is
     * ignored there.
     */
    private static final int REQUEST_CODE_START_NEW_CONVERSATION = 1039;

    private Toolbar toolbar = null;
    private View placeholder = null;

    private ConversationListAdapter adapter = null;
    /**
     * A row tap always opens a PRIVATE conversation, using the row's user id as the target and the
     * user name as the title.
     */
    private ConversationListAdapter.OnItemClickListener onItemClickListener = new ConversationListAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(ConversationListItemModel selectedModel) {
            Log.e(TAG, "OnItemClick: " + selectedModel.getUserId());
            ConversationUtils.startConversation(
                    ConversationListFragment.this.getActivity(),
                    Conversation.ConversationType.PRIVATE,
                    selectedModel.getUserId(),
                    selectedModel.getUserName());
        }
    };
    /**
     * Stays null unless set through newInstance, and every report goes through the null check in
     * notifyUnreadMessageChanged.
     */
    private OnUnreadMessageCountChangedListener unreadMessageCountChangedListener = null;

    public interface OnUnreadMessageCountChangedListener {
        void onUnreadMessageCountChanged(int count);
    }

    /**
     * The listener is stored in a field, not in the arguments bundle. A fragment that the system
     * recreates through the no-argument constructor therefore reports no unread counts.
     */
    public static ConversationListFragment newInstance(OnUnreadMessageCountChangedListener listener) {
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.unreadMessageCountChangedListener = listener;
        return fragment;
    }


    /**
     * Updates or inserts the row for the sending conversation and always moves it to the top.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "receive new message broadcast: " + intent.getExtras());
            String targetId = intent.getStringExtra("com.dodo.local_broadcast.param.new_message.target_id");
            Conversation.ConversationType conversationType = (Conversation.ConversationType) intent.getSerializableExtra("com.dodo.local_broadcast.param.new_message_conversation_type");
            onReceiveNewMessage(conversationType, targetId, true);
        }
    };

    /**
     * Reuses the new-message path for a conversation that ended, so its row is refreshed or
     * inserted the same way.
     */
    private BroadcastReceiver endConversationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String targetId = intent.getStringExtra("com.dodo.local_broadcast.param.end_conversation.target_id");
            Conversation.ConversationType conversationType = (Conversation.ConversationType) intent.getSerializableExtra("com.dodo.local_broadcast.param.end_conversation.conversation_type");
            onReceiveNewMessage(conversationType, targetId, intent.getBooleanExtra("", true));
        }
    };

    /**
     * Builds the row from the SDK's current Conversation rather than from the broadcast. A
     * conversation the SDK doesn't return, or one with the all-f target id, leaves the list and
     * the unread count unchanged.
     */
    private void onReceiveNewMessage(Conversation.ConversationType conversationType, String targetId, boolean moveToTop) {
        Conversation conversation = ConversationUtils.getConversation(conversationType, targetId);
        if (conversation == null || conversation.getTargetId().equals("ffffffffffffffffffffffffffffffff")) {
            return;
        }
        ConversationListItemModel model = new ConversationListItemModel(conversation);
        // adapter is null until initViews runs. A broadcast received before the view exists then
        // updates only the unread count.
        if (adapter != null) {
            // Looks up the existing row with a freshly built model, so the row is found by the
            // model's equality, not by object identity.
            int position = adapter.indexOf(model);
            if (position >= 0) {
                ConversationListItemModel item = adapter.getItem(position);
                if (moveToTop) {
                    // Moves the existing item object, not the new model, to the top.
                    adapter.removeAtIndex(position, false);
                    adapter.insert(item, 0);
                    // For an item that was at position 3, rows 0 to 2 are refreshed after it is
                    // moved to row 0.
                    adapter.notifyItemRangeChanged(0, position);
                } else {
                    // When the row is not moved, the existing item is told that it changed in
                    // place.
                    adapter.getItem(position).notifyChanged();
                }
                Log.e(TAG, "on receive new message: notify changed");
            } else {
                // A conversation with no row yet is added as the first row.
                adapter.insert(model, 0);
            }
        }
        // The unread count is not re-reported when the message belongs to the conversation that
        // ConversationActivity.conversationTargetId names.
        if (!targetId.equals(ConversationActivity.conversationTargetId)) {
            notifyUnreadMessageChanged();
        }
    }

    /**
     * Reports the total unread count across all conversations as computed by ConversationUtils,
     * not a count per row.
     */
    private void notifyUnreadMessageChanged() {
        if (unreadMessageCountChangedListener != null) {
            unreadMessageCountChangedListener.onUnreadMessageCountChanged(ConversationUtils.getTotalUnreadMessageCount());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        // Both receivers are registered here and unregistered in onDestroy. They therefore stay
        // active while the fragment exists, even when its view has been destroyed.
        IntentFilter intentFilter = new IntentFilter("com.dodo.local_broadcast.new_chat_message_received");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(newMessageReceiver, intentFilter);
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(endConversationReceiver, new IntentFilter("com.dodo.local_broadcast.end_conversation"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reports the count as soon as the fragment attaches, before any view or adapter exists.
        notifyUnreadMessageChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(newMessageReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(endConversationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Re-reports the count each time the fragment returns to the foreground, for example after
        // a conversation screen is left.
        notifyUnreadMessageChanged();
    }

    private void initViews(View rootView) {

        placeholder = rootView.findViewById(R.id.no_message_placeholder);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.section_message);

        RecyclerView conversationList = (RecyclerView) rootView.findViewById(R.id.conversation_list);
        conversationList.setLayoutManager(new LinearLayoutManager(ConversationListFragment.this.getActivity()));
        // Enables the long-press menu whose delete item is handled in onContextItemSelected.
        registerForContextMenu(conversationList);
        conversationList.addItemDecoration(new DividerItemDecoration(ConversationListFragment.this.getActivity()));
        // Starts with null data; loadData fills the adapter after the observer below is
        // registered.
        adapter = new ConversationListAdapter(null, onItemClickListener);
        // The handler is created on the thread running onCreateView, so the messages it receives
        // are handled on that thread's looper.
        adapter.setOnDataSetChangedHandler(new OnDataSetChangedHandler(adapter));
        adapter.setOnBadgeClickListener(new ConversationListAdapter.OnBadgeClickListener() {
            @Override
            public void onBadgeClick(ConversationListItemModel model) {
                // Clears the row's unread messages, then reports the new total.
                model.clearUnreadMessage();
                notifyUnreadMessageChanged();
            }
        });
        conversationList.setAdapter(adapter);
        // Every kind of adapter change re-checks the placeholder, so moves, inserts and removals
        // from the broadcasts all keep it in step.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            private static final String TAG = "Adapter Data Observer";

            @Override
            public void onChanged() {
                super.onChanged();
                ConversationListFragment.this.validPlaceholder();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                ConversationListFragment.this.validPlaceholder();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                ConversationListFragment.this.validPlaceholder();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                ConversationListFragment.this.validPlaceholder();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                ConversationListFragment.this.validPlaceholder();
            }
        });

        // loadData runs after the observer is registered, so its final notifyDataSetChanged also
        // updates the placeholder. The direct validPlaceholder call below covers the placeholder's
        // first state.
        loadData();
        notifyUnreadMessageChanged();
        validPlaceholder();
    }

    /**
     * INVISIBLE keeps the placeholder's layout space while rows are shown; it is VISIBLE only when
     * the adapter has zero rows.
     */
    private void validPlaceholder() {
        if (adapter.getItemCount() == 0) {
            placeholder.setVisibility(View.VISIBLE);
        } else {
            placeholder.setVisibility(View.INVISIBLE);
        }
    }

    private void loadData() {
        // Clearing first makes a reload replace the rows instead of appending duplicates.
        adapter.clear(false);
        loadRongCloudConversationList();
    }

    private void loadRongCloudConversationList() {
        // Reads the SDK's conversation list directly; a null list leaves the adapter empty.
        List<Conversation> conversationList = RongIMClient.getInstance().getConversationList();
        Log.e(TAG, "Conversation List 未删减版");
        if (conversationList != null) {

            for (Conversation conversation : conversationList) {
                final ConversationListItemModel conversationListItemModel = new ConversationListItemModel(conversation);
                Log.e(TAG, conversation.getTargetId() + " \t " + ConversationUtils.getUnreadMessageCount(conversation));
                // The all-f target id never gets a row.
                if (!conversation.getTargetId().equals("ffffffffffffffffffffffffffffffff")) {
                    adapter.add(conversationListItemModel, false);
                }
            }
        }
        Log.e(TAG, "END Conversation List");
        // Also removes the PRIVATE conversation with that id from the SDK after the list is built,
        // so later loads do not see it.
        ConversationUtils.removeConversation(Conversation.ConversationType.PRIVATE, "ffffffffffffffffffffffffffffffff");
        // One full refresh after all the adds updates the list and the placeholder together.
        adapter.notifyDataSetChanged();
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_message_list, menu);
    }


    /**
     * Each known item starts its screen, and the method returns the superclass result in every
     * case.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search: {
                Intent searchIntent = new Intent(getActivity(), SearchUserActivity.class);
                startActivity(searchIntent);
                break;
            }
            case R.id.message_list_menu_item_new_conversation: {
                Intent newConversationIntent = new Intent(getActivity(), FriendPickerActivity.class);
                startActivityForResult(newConversationIntent, REQUEST_CODE_START_NEW_CONVERSATION);
                break;
            }
            case R.id.message_list_menu_item_add_friends: {
                Intent addUserIntent = new Intent(getActivity(), AddFriendActivity.class);
                startActivity(addUserIntent);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_conversation: {
                // Deletes the row the adapter recorded for the last long press, then re-reports
                // the total unread count.
                int position = adapter.getLongClickPosition();
                adapter.removeAtIndex(position);
                notifyUnreadMessageChanged();
                break;
            }
        }
        Log.e(TAG, item.getTitle().toString());
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_NEW_CONVERSATION) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked friend's id and name come back under "user_id" and "user_name" and
                // open a PRIVATE conversation through RongIM.
                String id = data.getStringExtra("user_id");
                String name = data.getStringExtra("user_name");
                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, id, name);

            }
        }
    }


    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }


    /**
     * Logs the SDK's conversation list and then the adapter's rows, each with its unread count, so
     * the two can be compared.
     */
    private void printConversationList() {
        List<Conversation> conversationList = RongIMClient.getInstance().getConversationList();
        Log.e(TAG, "Conversation List 未删减版");
        if (conversationList != null) {

            for (Conversation conversation : conversationList) {
                Log.e(TAG, conversation.getTargetId() + " \t " + ConversationUtils.getUnreadMessageCount(conversation));
            }
        }
        Log.e(TAG, "END Conversation List");
        Log.e(TAG, "UI 会话列表: ");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ConversationListItemModel model = adapter.getItem(i);
            Conversation conversation = model.getConversation();
            if (conversation != null) {
                Log.e(TAG, conversation.getTargetId() + " \t " + ConversationUtils.getUnreadMessageCount(conversation));
            }
        }
        Log.e(TAG, "END UI 会话列表");
    }

    /**
     * A static nested class holds only the adapter and keeps no reference to the fragment.
     */
    private static class OnDataSetChangedHandler extends Handler {
        private static final String TAG = "OnDataSetChangedHandler";
        private ConversationListAdapter adapter = null;

        public OnDataSetChangedHandler(@NonNull ConversationListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object data = msg.obj;
            // A message whose obj is a model still in the adapter refreshes just that row. Any
            // other obj, or a model that is no longer present, refreshes the whole list.
            if (data instanceof ConversationListItemModel) {
                ConversationListItemModel model = (ConversationListItemModel) data;
                int index = this.adapter.indexOf(model);
                if (index >= 0) {
                    this.adapter.notifyItemChanged(index);
                    return;
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
