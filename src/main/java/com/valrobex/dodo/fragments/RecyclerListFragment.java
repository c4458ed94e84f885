/*
 * Base fragment that hosts a vertical RecyclerView inside a pull-to-refresh container, with an
 * empty-state view, for subclasses that supply a typed array adapter. Listeners must be registered
 * before onCreateView, because initView wires swipe refresh and the scroll-based load-more trigger
 * only if they are already set. Subclasses then call setAdapter after super.onCreateView. The
 * scroll listener keeps requesting pages until loadMoreComplete() is called, and
 * setRefreshing(true) opens paging again. Data changes reported through onChanged show or hide the
 * empty view.
 */
package com.valrobex.dodo.fragments;

import android.graphics.drawable.Drawable;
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
import com.valrobex.dodo.views.adapters.ProgressFooterRecyclerAdapter;
import com.valrobex.dodo.views.adapters.RecyclerViewArrayAdapter;

import java.util.List;

@Deprecated
public abstract class RecyclerListFragment<T>
        extends Fragment {
    private View rootView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerViewArrayAdapter<T, ? extends RecyclerView.ViewHolder> dataAdapter;
    private ProgressFooterRecyclerAdapter progressFooterRecyclerAdapter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Number of extra unseen rows past the last visible one that still trigger loading more; see
     * the check in onScrolled.
     */
    private int loadMoreThreshold = 1;
    private boolean loadMoreComplete = false;

    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImageView;

    /**
     * When set, setAdapter hides the footer instead of checking for emptiness, so an empty buffer
     * shows nothing before the first load.
     */
    private boolean showNothingBeforeFirstLoadData = false;

    public void showNothingBeforeFirstLoadData(){
        showNothingBeforeFirstLoadData = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recycler_list_with_refresh_and_empty_view, container, false);

        initView();
        return rootView;
    }

    private void initView() {
        //set swipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_accent));

        // Without a refresh listener at this point swiping is disabled; setRefreshing turns it
        // back on later.
        if (mRefreshListener == null)
            disableRefresh();
        else
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mRefreshListener.onRefresh();
                }
            });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        if (mLoadMoreListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Evaluated on every scroll callback while the condition holds. Example: with
                    // threshold 1, 20 items and last visible position 18, 20 - 18 = 2 <= 2, so the
                    // footer switches to loading and onLoadMore is called.
                    if (!loadMoreComplete && (layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= loadMoreThreshold + 1)) {
                        setFooterViewStyle(ProgressFooterRecyclerAdapter.FooterView.LOADING);
                        mLoadMoreListener.onLoadMore();
                    }
                }
            });
        }

        emptyView = rootView.findViewById(R.id.recycler_empty_view);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.empty_image);
    }

    /**
     * Any {@link android.support.v7.widget.RecyclerView.ItemDecoration} can add to the {@link android.support.v7.widget.RecyclerView} by invoke this method.
     *
     * @param itemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Does nothing if called before onCreateView has created the RecyclerView.
        if (recyclerView != null)
            recyclerView.addItemDecoration(itemDecoration);
    }

    protected void setAdapter(RecyclerViewArrayAdapter<T, ? extends RecyclerView.ViewHolder> adapter) {
        this.dataAdapter = adapter;
        //use footer view iff setOnLoadMoreListener called before fragment recreate and re-create fragment
        if (mLoadMoreListener != null) {
            // The wrapper, not the data adapter, is what the RecyclerView shows, and footer styles
            // reach it through setFooterViewStyle.
            progressFooterRecyclerAdapter = new ProgressFooterRecyclerAdapter(adapter);
            recyclerView.setAdapter(progressFooterRecyclerAdapter);
        } else
            recyclerView.setAdapter(adapter);
        // The observer sits on the data adapter, not the wrapper. It overrides only onChanged, so
        // range notifications such as item inserts do not recheck emptiness.
        dataAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkDataAdapterIsEmpty();
            }
        });
        //don't show empty view or display footer view before loading data on empty buffer if this option is set
        if (showNothingBeforeFirstLoadData)
            setFooterViewStyle(ProgressFooterRecyclerAdapter.FooterView.GONE);
        else
            checkDataAdapterIsEmpty();
    }

    /**
     * No-op when no load-more listener was set, because the footer adapter is then never created.
     */
    private void setFooterViewStyle(ProgressFooterRecyclerAdapter.FooterView footerView) {
        if (progressFooterRecyclerAdapter != null)
            progressFooterRecyclerAdapter.setFooterViewStyle(footerView);
    }

    public void backToTop() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Within the first 20 rows the list scrolls smoothly to the top. Farther down, for example
        // with the first visible row at 50, it jumps to the top at once.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() < 20) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Manual trigger that ignores loadMoreComplete and the threshold and leaves the footer
     * unchanged.
     */
    public void loadMore() {
        if (mLoadMoreListener != null)
            mLoadMoreListener.onLoadMore();
    }

    public void setLoadMoreThreshold(int threshold) {
        this.loadMoreThreshold = threshold;
    }

    public void disableRefresh() {
        swipeRefreshLayout.setEnabled(false);
    }

    public void enableRefresh() {
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Enables swiping even after disableRefresh. Starting a refresh hides the empty view and
     * clears loadMoreComplete so scrolling can request pages again.
     */
    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(refreshing);
            if(refreshing) {
                emptyView.setVisibility(View.GONE);
                loadMoreComplete = false;
            }
        }
    }

    /**
     * Reads the data adapter, not the footer wrapper.
     */
    public int getItemCount() {
        return dataAdapter.getItemCount();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void appendRecyclerView(List<T> dataSet) {
        // Hides the loading footer before adding the page. Emptiness is rechecked only if the
        // adapter reports onChanged.
        setFooterViewStyle(ProgressFooterRecyclerAdapter.FooterView.GONE);
        dataAdapter.addDataSet(dataSet);
    }

    public void updateRecyclerView(List<T> dataSet) {
        // Replaces all data and returns the list to its first row.
        dataAdapter.setDataSet(dataSet);
        recyclerView.scrollToPosition(0);
    }

    public void checkDataAdapterIsEmpty() {
        if (dataAdapter.getItemCount() == 0) {
            // An empty adapter also hides the footer so that only the empty view shows.
            setFooterViewStyle(ProgressFooterRecyclerAdapter.FooterView.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);
    }

    public void setEmptyText(final String text) {
        if (emptyText != null)
            emptyText.setText(text);
    }

    public void setEmptyImage(Drawable drawable) {
        if (emptyImageView != null) {
            emptyImageView.setVisibility(View.VISIBLE);
            emptyImageView.setImageDrawable(drawable);
        }
    }

    public void loadMoreComplete() {
        // Stops scroll-triggered loading until setRefreshing(true). The end footer is set only
        // while the fragment is visible.
        loadMoreComplete = true;
        if (isVisible())
            setFooterViewStyle(ProgressFooterRecyclerAdapter.FooterView.END);
    }

    public boolean isLoadMoreComplete() {
        return loadMoreComplete;
    }

    public void refreshRecyclerView() {
        if (mRefreshListener != null)
            mRefreshListener.onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
