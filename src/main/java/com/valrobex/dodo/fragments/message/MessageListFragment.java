/*
 * Hosts one built-in conversation as a scrolling list. A MessageListFragment is created through
 * FRAGMENT_FACTORIES or newInstance with a MessageBinder, which supplies the data, the row content
 * layout, the binding and the click handling. When the view is created, the fragment builds a
 * MessageAdapter around the binder, asks it for data and appends the result. Each row wraps the
 * binder's layout in a shared template that shows the item's relative time. For the friend-request
 * binder, a scroll listener asks for further pages near the end of the list until an empty page
 * arrives.
 */
package com.valrobex.dodo.fragments.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.util.DateFormatter;
import com.valrobex.dodo.views.adapters.BaseListAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class MessageListFragment<T extends MessageListFragment.MessageItem> extends Fragment {
    /**
     * Set only through newInstance and kept in a field rather than in arguments; onCreateView uses
     * it without a null check.
     */
    MessageBinder<T> messageLoader = null;
    MessageAdapter messageAdapter = null;
    /**
     * How many rows may remain below the last visible one before another page is requested; at 0,
     * loading starts once the last row is visible.
     */
    int loadThreshold = 0;
    /**
     * Set once a page comes back empty, and stops further scroll-triggered loads for this
     * instance.
     */
    private boolean noMoreData = false;

    public interface FragmentFactory {
        Fragment createFragment();
    }

    // Built-in conversations, keyed by conversation id
    public final static HashMap<String, FragmentFactory> FRAGMENT_FACTORIES = new HashMap<String, FragmentFactory>() {
        {
            // Each factory builds a fresh fragment with a new binder on every call, so two opened
            // conversations never share loaded items or paging cursors; keys are looked up by
            // exact string.
            put("51bfd34c407f40c0a07990cc5889d217", new FragmentFactory() {
                @Override
                public Fragment createFragment() {
                    return newInstance(new ApplyProcessMessages.PositionMessageFragment());
                }
            });
            put("25b3709e141b4d4c84b8c2ba7dfe8a43", new FragmentFactory() {
                @Override
                public Fragment createFragment() {
                    return newInstance(new RecommendRequestMessages.RecommendRequestBody());
                }
            });
            put("08120168732c4222b624101fa9a2363e", new FragmentFactory() {
                @Override
                public Fragment createFragment() {
                    return newInstance(new RecruitmentHelperMessages.RecruitmentHelperBinder());
                }
            });
            put("d927de298ad04d00b36e9ff93bde62d7", new FragmentFactory() {
                @Override
                public Fragment createFragment() {
                    return newInstance(new FriendRequestMessages.FriendRequestFragment());
                }
            });
            put("7b0467e72786439d8f1b3d9f6f8e6c23", new FragmentFactory() {
                @Override
                public Fragment createFragment() {
                    return newInstance(new CompanyNewsMessages.CompanyNewsBinder());
                }
            });
            put("0000af09592f4530b69dd1cdd1f221f0", new FragmentFactory() {
                @Override
                public Fragment createFragment() {
                    return newInstance(new PlatformHelperMessages.PlatformHelperBody());
                }
            });
        }
    };

    public MessageListFragment() {
    }

    /**
     * Stores the binder directly and retains the instance, so the field survives configuration
     * changes that recreate the activity.
     */
    public static MessageListFragment newInstance(MessageBinder binder) {
        MessageListFragment messageLoaderFragment = new MessageListFragment();
        messageLoaderFragment.messageLoader = binder;
        messageLoaderFragment.setRetainInstance(true);
        return messageLoaderFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every view creation, including after a configuration change with the retained
        // instance, each time building a new adapter and calling loadData again.
        View view = inflater.inflate(R.layout.fragment_build_in_conversation, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter = new MessageAdapter(messageLoader);
        recyclerView.setAdapter(messageAdapter);
        // The first load appends to the adapter; failures are ignored, which leaves the list
        // empty.
        messageLoader.loadData(new Callback<List<T>>() {
            @Override
            public void onSuccess(List<T> messageItems) {
                messageAdapter.appendItems(messageItems);
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
        // Only friend requests are paged: load more when the list nears its end
        if (messageLoader instanceof FriendRequestMessages.FriendRequestFragment) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // Loads when data is not exhausted, at most loadThreshold + 1 rows remain, and
                    // the scroll is not upward. Example: with 20 items and position 19 last
                    // visible, 20 - 19 = 1, which meets the default limit of 1. An empty list also
                    // qualifies, since findLastVisibleItemPosition returns -1 and 0 - (-1) = 1.
                    if (!noMoreData && layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= loadThreshold + 1 && dy >= 0) {
                        messageLoader.loadData(new Callback<List<T>>() {
                            @Override
                            public void onSuccess(List<T> messageItems) {
                                // An empty page marks the end. FriendRequestFragment.loadData also
                                // returns without calling back when the cursor has not changed,
                                // which leaves this flag unset.
                                if (messageItems.size() == 0)
                                    noMoreData = true;
                                messageAdapter.setItems(messageItems);
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {

                            }
                        });
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }
            });
        }
        return view;
    }

    /**
     * Base for row data; the adapter shows timestamp as a relative time span.
     */
    protected abstract static class MessageItem {
        long timestamp;
    }

    /**
     * Contract each conversation implements. loadData delivers items through the callback, and
     * getLayoutId names the content layout inflated once per row holder. bindView fills that
     * layout for an item, and onItemClick handles taps on it.
     */
    public interface MessageBinder<T> {
        void loadData(Callback<List<T>> callback);

        int getLayoutId();

        void bindView(View view, T item);

        void onItemClick(View view, T item);
    }

    protected final class MessageViewHolder extends RecyclerView.ViewHolder {

        protected TextView timeView = null;
        protected ViewGroup contentContainer = null;

        /**
         * Inflates the binder's content layout into content_container, so bindView receives that
         * container and finds the binder's views inside it.
         */
        public MessageViewHolder(View itemView, int contentLayoutId) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.time);
            contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);

            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            inflater.inflate(contentLayoutId, contentContainer);
        }
    }

    final class MessageAdapter extends BaseListAdapter {

        MessageBinder<T> binder = null;

        public MessageAdapter(@NonNull MessageBinder<T> binder) {
            // Passes null to BaseListAdapter; items arrive later through appendItems and setItems.
            super(null);
            this.binder = binder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_build_in_message_template, parent, false);
            // Every row uses the same template and binder layout, so viewType is not consulted.
            return new MessageViewHolder(view, binder.getLayoutId());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            final MessageViewHolder holder = (MessageViewHolder) vh;
            final T item = (T) getItem(position);
            // timestamp is wrapped in a Date, so it is taken as epoch milliseconds.
            holder.timeView.setText(DateFormatter.getRelativeTimeSpan(new Date(item.timestamp)));
            binder.bindView(holder.contentContainer, item);
            // The listener is replaced on every bind, so a recycled holder reports the item it now
            // shows rather than the one it first held.
            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binder.onItemClick(v, item);
                }
            });
        }
    }

}
