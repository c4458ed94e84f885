/*
 * An abstract fragment showing a vertical list with pull-to-refresh, an empty placeholder, a
 * loading panel and an error panel. A subclass supplies the adapter through createAdapter. Callers
 * should assign refreshListener and loadMoreListener before the view is created, because
 * onCreateView reads them once. From them it decides whether refresh is enabled, whether the
 * adapter is wrapped in a LoadMoreAdapter footer, and whether a scroll listener is attached. Data
 * arrives through onDataLoaded or appendData, and each full change reported by the adapter
 * re-checks the empty view. The loadingMore flag gates load-more requests: startLoadingMore sets
 * it and setRefreshing(true) clears it.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.views.adapters.ListUpdater;
import com.valrobex.dodo.views.adapters.LoadMoreAdapter;

import java.util.List;

/**
 * RA must be both a RecyclerView adapter and a ListUpdater of T, so one object can be displayed
 * and fed with items.
 */
public abstract class NewRecyclerListFragment<T, RA extends RecyclerView.Adapter & ListUpdater<T>>
        extends Fragment {
    @Bind(R.id.recycler_list)
    public RecyclerView recyclerView;
    public RA adapter;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_image)
    ImageView emptyImageView;
    @Bind(R.id.empty_text)
    TextView emptyText;
    @Bind(R.id.recycler_empty_view)
    RelativeLayout emptyView;
    @Bind(R.id.loading_error_container)
    public RelativeLayout loadingErrorContainer;
    @Bind(R.id.loading_content_container)
    public RelativeLayout loadingContentContainer;
    private LoadMoreAdapter footerAdapter;
    private String emptyHint;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * How many rows from the end the last visible row may be before a load-more is requested.
     */
    int loadMoreThreshold = 1;
    /**
     * While true, scrolling near the end requests nothing.
     */
    public boolean loadingMore = false;
    public RefreshListener refreshListener;
    public LoadMoreListener loadMoreListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.recycler_list_with_refresh_empty_view_error, container, false);
        ButterKnife.bind(this, result);

        // setEmptyHint may run before the view exists, so a stored hint is applied here; null
        // falls back to the default string.
        if (emptyHint == null)
            emptyText.setText(getString(R.string.recycler_view_empty));
        else
            emptyText.setText(emptyHint);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_accent));
        // With no listener at this point the gesture is disabled and no callback is set, so a
        // listener assigned later is never wired here.
        if (refreshListener == null) {
            disableRefresh();
        } else {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshListener.onRefresh();
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(result.getContext()));
        adapter = createAdapter();
        // Must follow ButterKnife.bind, since setAdapter uses recyclerView and emptyView.
        setAdapter(adapter);
        if (loadMoreListener != null || scrollListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Counts include the footer row. Example: 20 items plus footer gives 21, and
                    // with last visible index 19, 21 - 19 = 2 <= 1 + 1 triggers. Nothing here sets
                    // loadingMore, so this fires on every scroll callback until startLoadingMore
                    // sets it.
                    if (!loadingMore && layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= loadMoreThreshold + 1) {//这里加1因为有footer view
                        setFooterState(LoadMoreAdapter.LoadState.LOADING);
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                    if (scrollListener != null)
                        scrollListener.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (scrollListener != null)
                        scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
        return result;
    }

    public final void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView != null)
            recyclerView.addItemDecoration(itemDecoration);
    }

    public final void onDataLoaded(List<T> items, boolean isError) {
        // needs the views only: a first answer may come before the screen's first layout pass
        if (getView() != null) {
            loadingContentContainer.setVisibility(View.GONE);
            loadingErrorContainer.setVisibility(View.GONE);
            if (isError) {
                loadingErrorContainer.setVisibility(View.VISIBLE);
            } else {
                // Items are appended, then the list jumps to the top and the empty view is
                // re-checked.
                adapter.appendItems(items);
                recyclerView.scrollToPosition(0);
                updateEmptyView();
            }
        }
    }

    /**
     * No null check, so this needs the views to be bound.
     */
    public final void hideLoading() {
        loadingContentContainer.setVisibility(View.GONE);
    }

    /**
     * The adapter is wrapped in a LoadMoreAdapter footer only when loadMoreListener is set.
     * Otherwise footerAdapter stays null and setFooterState does nothing. Each call registers
     * another observer.
     */
    public final void setAdapter(RA adapter) {
        this.adapter = adapter;
        if (loadMoreListener != null) {
            footerAdapter = new LoadMoreAdapter(this.adapter);
            recyclerView.setAdapter(footerAdapter);
        } else
            recyclerView.setAdapter(adapter);
        // The observer sits on the inner adapter, not the footer wrapper.
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }
        });
        updateEmptyView();
    }

    private void setFooterState(int loadState) {
        if (footerAdapter != null)
            footerAdapter.setFooterState(loadState);
    }

    @NonNull
    public abstract RA createAdapter();

    /**
     * Nearby targets animate and far ones jump: from position 5 it smooth-scrolls, from 150 it
     * jumps at once.
     */
    public final void scrollToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() < 20)
            recyclerView.smoothScrollToPosition(0);
        else
            recyclerView.scrollToPosition(0);
    }

    public final void disableRefresh() {
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * This re-enables the swipe even after disableRefresh.
     */
    public final void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(refreshing);
            if (refreshing) {
                emptyView.setVisibility(View.GONE);
                // A fresh refresh lets scroll-triggered loading resume.
                loadingMore = false;
            }
        }
    }

    public final void appendData(final List<T> data) {
        setFooterState(LoadMoreAdapter.LoadState.HIDDEN);
        adapter.setItems(data);
    }

    private void updateEmptyView() {
        // Uses the inner adapter's count, so the footer row never keeps the list from counting as
        // empty. An empty list also hides the footer.
        if (adapter.getItemCount() == 0) {
            setFooterState(LoadMoreAdapter.LoadState.HIDDEN);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Before the view exists the hint is only stored, and onCreateView applies it.
     */
    public final void setEmptyHint(String emptyHint) {
        this.emptyHint = emptyHint;
        if (emptyText != null) {
            emptyText.setText(this.emptyHint);
        }
    }

    public final void startLoadingMore() {
        // Set first, so the scroll listener stops requesting more while this load runs.
        loadingMore = true;
        setFooterState(LoadMoreAdapter.LoadState.END);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Afterwards the bound fields are null. setRefreshing, setEmptyHint and addItemDecoration
        // check for that; hideLoading, disableRefresh and scrollToTop do not.
        ButterKnife.unbind(this);
    }

    /**
     * Called when the user pulls down to refresh.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Called when scrolling brings the last visible row within the threshold of the end.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
