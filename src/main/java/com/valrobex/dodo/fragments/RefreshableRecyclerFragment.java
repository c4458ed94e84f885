/*
 * Base list screen that inflates a SwipeRefreshLayout, a RecyclerView and an empty view, and lets
 * subclasses attach a BaseListAdapter through setAdapter. Pull-to-refresh is turned on only when
 * refreshListener is set. A load-more footer is used only when loadMoreListener is set, and then
 * the adapter is wrapped in LoadMoreAdapter. An observer on the adapter shows the empty view
 * whenever a full data change leaves no items. onCreateView must run before setAdapter, which uses
 * the RecyclerView it creates.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.valrobex.dodo.views.adapters.LoadMoreAdapter;

/**
 * 带下拉刷新与加载更多的RecyclerFragment。
 * 支持设置列表为空时的文字。
 *
 */
@Deprecated
public abstract class RefreshableRecyclerFragment<T> extends Fragment {
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private View rootView;
    private RecyclerView recyclerView;
    private BaseListAdapter<T, ? extends RecyclerView.ViewHolder> adapter;
    private LoadMoreAdapter wrappedAdapter;
    private ImageView emptyImage;
    private TextView emptyText;


    /**
     * 设置后启用下拉刷新。
     */
    public interface RefreshListener {
    }

    /** 设置后在列表滚动到底部附近时显示加载更多的提示。 */
    public interface LoadMoreListener {
    }

    RefreshListener refreshListener;
    LoadMoreListener loadMoreListener;

    public RefreshableRecyclerFragment() {
    }

    /**
     * The footer switches to LOADING once at most loadMoreThreshold + 1 items remain between the
     * last visible position and the item count.
     */
    int loadMoreThreshold = 1;

    /**
     * While true, scrolling does not set the footer to LOADING.
     */
    boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recycler_list_with_refresh_and_empty_view, container, false);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.theme_accent));
        // With no refreshListener the swipe gesture is disabled entirely.
        if (refreshListener == null) {
            swipeRefresh.setEnabled(false);
        } else {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // RefreshListener 没有可调用的回调
                }
            });
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        if (loadMoreListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Example: 20 items, last visible position 18, threshold 1: 20 - 18 = 2, which
                    // is <= 2, so the footer shows LOADING.
                    if (!loading && layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= loadMoreThreshold + 1) {
                        setFooterState(LoadMoreAdapter.LoadState.LOADING);
                    }
                }
            });
        }

        emptyView = rootView.findViewById(R.id.recycler_empty_view);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        return rootView;

    }


    public final void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null)
            recyclerView.addItemDecoration(decoration);
    }

    private boolean emptyPending = false;


    protected final void setAdapter(BaseListAdapter<T, ? extends RecyclerView.ViewHolder> adapter) {
        // The inner adapter is kept for updateEmptyView's item count, even when the RecyclerView
        // receives the wrapper.
        this.adapter = adapter;
        if (loadMoreListener != null) {
            wrappedAdapter = new LoadMoreAdapter(adapter);
            recyclerView.setAdapter(wrappedAdapter);
        } else {
            recyclerView.setAdapter(adapter);
        }
        // Only onChanged is overridden, so only notifyDataSetChanged refreshes the empty view;
        // item-range notifications do not.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                super.onChanged();
                updateEmptyView();
            }
        });
        // If an empty state is pending, only the footer is hidden here; otherwise the empty view
        // is synced with the new adapter straight away.
        if (emptyPending) {
            setFooterState(LoadMoreAdapter.LoadState.HIDDEN);
        } else {
            updateEmptyView();
        }
    }


    /**
     * Does nothing when there is no wrapper, which is the case when load more is off.
     */
    private void setFooterState(int state) {
        if (wrappedAdapter != null) {
            wrappedAdapter.setFooterState(state);
        }
    }

    public final void updateEmptyView() {
        // Hides the load-more footer when the list is empty, so it does not appear alongside the
        // empty view.
        if (adapter.getItemCount() == 0) {
            setFooterState(LoadMoreAdapter.LoadState.HIDDEN);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void setEmptyText(String text) {
        // Before onCreateView, emptyText is null and the text is dropped, so callers set it in
        // onViewCreated or later.
        if (emptyText != null) emptyText.setText(text);
    }


}
