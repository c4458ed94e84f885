/*
 * Wraps another RecyclerView adapter and adds one footer row after its items, used to show a
 * loading spinner or an end-of-list image. Positions 0 to n-1 map straight onto the wrapped
 * adapter and position n is the footer, so the wrapped adapter's change events are forwarded
 * unchanged through a registered observer. View types from the wrapped adapter are shifted up by
 * one, which keeps Integer.MIN_VALUE free for the footer. Each newly reached position gets a
 * one-time scale-in animation. Callers switch the footer with setFooterState once the footer view
 * exists.
 */
package com.valrobex.dodo.views.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.valrobex.dodo.R;
import com.rey.material.widget.ProgressView;

import java.util.HashMap;
import java.util.Map;

/**
 * This Adapter is a recyclerAdapter wrapper. In its onCreateViewHolder it creates adapter's viewHolder or a footerViewHolder(when viewType is INT_MIN_VALUE)
 * in his onBindViewHolder it binds adapter's viewHolder(when position < adapter.getItemCount()) and scales newly shown items in
 */
public final class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter innerAdapter;
    /**
     * Highest position animated so far; it starts at -1 so position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Animation length in milliseconds.
     */
    private int animDuration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Rows grow from 60% to full size.
     */
    private float scaleFrom = 0.6f;
    /**
     * Forwards every change event of the wrapped adapter to this adapter's own observers;
     * positions need no translation because the footer sits after all wrapped items.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            // A move is reported here as a range change rather than as a move.
            notifyItemRangeChanged(fromPosition, toPosition + itemCount);
        }
    };

    /**
     * Holds the footer's spinner and end image, looked up once from the footer layout.
     */
    public static final class FooterHolder extends RecyclerView.ViewHolder {
        public ProgressView progressBar;
        public ImageView endImage;

        public FooterHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressView) itemView.findViewById(R.id.footer_progress_bar);
            this.endImage = (ImageView) itemView.findViewById(R.id.footer_end_image_view);
        }
    }

    /**
     * Holder for the footer state constants that setFooterState accepts.
     */
    public static final class LoadState {

        protected LoadState() {
        }

        public static final int LOADING = 1;
        public static final int HIDDEN = 2;
        public static final int END = 3;
    }

    private Map<Class, Integer> viewTypeOffsets = new HashMap<>();
    private FooterHolder footerHolder;
    private View footerView;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.innerAdapter = adapter;
        Class<?> adapterClass = innerAdapter.getClass();
        if (!viewTypeOffsets.containsKey(adapterClass)) {
            viewTypeOffsets.put(adapterClass, (-Integer.MAX_VALUE + (viewTypeOffsets.size() * 100)));
        }
        // Registering here is what lets inserts and removals in the wrapped adapter reach the
        // RecyclerView through this wrapper.
        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public int getItemViewType(int position) {

        int childViewCount = innerAdapter.getItemCount();
        if (position == childViewCount) {
            // Here position equals childViewCount, so this always evaluates to Integer.MIN_VALUE,
            // the footer type; for example, with 10 items position 10 gives MIN_VALUE.
            return Integer.MIN_VALUE + position - childViewCount;
        }
        // Shifts wrapped types up by one, so PositionAdapter's 0 and 1 become 1 and 2;
        // onCreateViewHolder subtracts the one again before delegating.
        return 1 + innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            // Footer view type; it is never produced by the wrapped adapter
            footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_recycler_view_footer, parent, false);
            // The footer starts hidden until setFooterState makes it visible.
            footerView.setVisibility(View.GONE);
            // Only the most recently created footer holder is kept, and setFooterState acts on it.
            footerHolder = new FooterHolder(footerView);
            return footerHolder;
        } else {
            // Undoes the shift from getItemViewType so the wrapped adapter sees its own type.
            return innerAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is not passed to the wrapped adapter, but it still goes through the
        // animation below.
        if (position < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position);
        }
        // Only positions beyond every earlier animated one scale in, so scrolling back or
        // rebinding does not replay it. For example, after position 6 has animated, rebinding 3
        // does nothing. This code never resets the marker, not even after notifyDataSetChanged.
        if (position > lastAnimatedPosition) {
            View view = holder.itemView;
            Animator[] animators = new Animator[] {
                    ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, 1f)
            };

            for(Animator anim : animators) {
                anim.setDuration(animDuration).start();
                anim.setInterpolator(interpolator);
            }
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Add one more footer view at the end of the list
        return innerAdapter.getItemCount() + 1;
    }

    /**
     * Does nothing until the footer holder has been created, which happens when the footer row is
     * first laid out. Values other than the three LoadState constants are ignored.
     */
    public void setFooterState(int newState) {
        if (footerView != null) {
            switch (newState) {
                // The spinner is shown and the end image hidden.
                case LoadState.LOADING:
                    footerView.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.endImage.setVisibility(View.GONE);
                    break;
                case LoadState.HIDDEN:
                    footerView.setVisibility(View.GONE);
                    break;
                // The end image replaces the spinner to show that no more data follows.
                case LoadState.END:
                    footerView.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.endImage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
