/*
 * Wraps another RecyclerView adapter and appends one footer row after its items, which can show a
 * progress view, an end image or nothing. The wrapped adapter's view types are shifted up by
 * TYPE_OFFSET so they stay clear of the footer type FOOTERS_START. An observer relays the inner
 * adapter's change notices at unchanged positions, which holds because inner items occupy
 * positions 0..n-1. Each row bound at a position beyond any bound before plays a scale-up
 * animation. Callers pick the footer's look with setFooterViewStyle once the footer row has been
 * created.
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
 * Wraps another adapter and appends a footer row that shows either a
 * progress view (footer_progress_bar) or an end image (footer_end_image_view).
 */
public class ProgressFooterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * ITEMS_START and ADAPTER_MAX_TYPES feed only the per-class offsets in mItemTypesOffset.
     * TYPE_OFFSET both shifts inner view types and counts the single footer row in getItemCount.
     */
    private static final int ITEMS_START = Integer.MIN_VALUE + 1;
    private static final int FOOTERS_START = Integer.MIN_VALUE;
    private static final int ADAPTER_MAX_TYPES = 100;
    private static final int TYPE_OFFSET = 1;
    /**
     * Refers to the most recently created footer holder; each footer inflation replaces it and
     * mFooterViews.
     */
    private ProgressViewHolder progressViewHolder;
    private View mFooterViews;
    private RecyclerView.Adapter mWrappedAdapter;
    private float mFrom = 0.6f;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate, and since it is
     * never reset, rows at positions already passed do not animate again.
     */
    private int mLastPosition = -1;
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Each callback repeats the inner notice on this adapter at the same positions, since the
     * footer only ever sits after the inner items.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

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
            notifyItemRangeChanged(fromPosition, toPosition + itemCount);
        }
    };
    //每个adapter的类型偏移
    private Map<Class, Integer> mItemTypesOffset = new HashMap<Class, Integer>();

    /**
     * The constructor registers the data observer on the wrapped adapter, so its changes reach
     * this adapter at once.
     */
    public ProgressFooterRecyclerAdapter(RecyclerView.Adapter adapter) {
        setWrappedAdapter(adapter);
    }

    /**
     * The old items are announced as removed and the new ones as inserted, so RecyclerView
     * animates the swap and the footer moves to just after the new items.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mWrappedAdapter != null && mWrappedAdapter.getItemCount() > 0) {
            notifyItemRangeRemoved(0, mWrappedAdapter.getItemCount());
        }
        setWrappedAdapter(adapter);
        notifyItemRangeInserted(0, mWrappedAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        final int itemCount = mWrappedAdapter.getItemCount();
        // With 5 inner items, position 5 is the footer and yields FOOTERS_START + 5 - 5 =
        // FOOTERS_START, while position 2 with inner type 0 yields type 1.
        return position == itemCount ? FOOTERS_START + position - itemCount : mWrappedAdapter.getItemViewType(position) + TYPE_OFFSET;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The footer starts hidden, so it stays invisible until setFooterViewStyle shows it.
        if (viewType == FOOTERS_START) {
            mFooterViews = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_recycler_view_footer, viewGroup, false);
            mFooterViews.setVisibility(View.GONE);
            progressViewHolder = new ProgressViewHolder(mFooterViews);
            viewHolder = progressViewHolder;

        } else {
            // Subtracting the offset restores the type the wrapped adapter produced in
            // getItemViewType.
            viewHolder = mWrappedAdapter.onCreateViewHolder(viewGroup, viewType - TYPE_OFFSET);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer position is not forwarded to the wrapped adapter; its content is controlled
        // only through setFooterViewStyle.
        if (position < mWrappedAdapter.getItemCount()) {
            mWrappedAdapter.onBindViewHolder(viewHolder, position);
        }
        // The footer row is animated too, whenever its position exceeds the last one animated.
        if (position > mLastPosition) {
            for (Animator anim : getAnimators(viewHolder.itemView)) {
                anim.setDuration(mDuration).start();
                anim.setInterpolator(mInterpolator);
            }
            mLastPosition = position;
        }
    }

    /**
     * Subclasses may override this to supply other animators; the default scales both axes from
     * mFrom (0.6) up to full size.
     */
    protected Animator[] getAnimators(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1f);
        return new ObjectAnimator[]{scaleX, scaleY};

    }

    @Override
    public int getItemCount() {
        // The footer is always counted, even while its view is GONE, so an empty inner adapter
        // still yields one row.
        return getWrappedItemCount() + TYPE_OFFSET;
    }

    public int getWrappedItemCount() {
        return mWrappedAdapter.getItemCount();
    }

    /**
     * Unregistering stops relaying the old adapter's changes. A type offset is recorded only the
     * first time an adapter class is seen, e.g. the first class gets ITEMS_START and the second
     * ITEMS_START + 100.
     */
    private void setWrappedAdapter(RecyclerView.Adapter adapter) {
        if (mWrappedAdapter != null) {
            mWrappedAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrappedAdapter = adapter;
        final Class adapterClass = mWrappedAdapter.getClass();
        if (!mItemTypesOffset.containsKey(adapterClass)) putAdapterTypeOffset(adapterClass);
        mWrappedAdapter.registerAdapterDataObserver(mDataObserver);
    }

    private void putAdapterTypeOffset(Class adapterClass) {
        mItemTypesOffset.put(adapterClass, ITEMS_START + mItemTypesOffset.size() * ADAPTER_MAX_TYPES);
    }

    private int getAdapterTypeOffset() {
        return mItemTypesOffset.get(mWrappedAdapter.getClass());
    }

    /**
     * Does nothing until RecyclerView has created the footer holder; a style set before that has
     * no effect.
     */
    public void setFooterViewStyle(FooterView footerView) {
        if (mFooterViews != null) {
            switch (footerView) {

                case LOADING:
                    mFooterViews.setVisibility(View.VISIBLE);
                    progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                    progressViewHolder.endImageView.setVisibility(View.GONE);
                    break;

                case GONE:
                    mFooterViews.setVisibility(View.GONE);
                    break;

                case END:
                    mFooterViews.setVisibility(View.VISIBLE);
                    progressViewHolder.progressBar.setVisibility(View.GONE);
                    progressViewHolder.endImageView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public enum FooterView {
        LOADING, GONE, END
    }

    /**
     * Holds the footer's progress view and end image, which setFooterViewStyle shows or hides.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressView progressBar;
        public ImageView endImageView;

        public ProgressViewHolder(View v) {
            super(v);
            if (progressBar == null)
                progressBar = (ProgressView) v.findViewById(R.id.footer_progress_bar);
            if (endImageView == null)
                endImageView = (ImageView) v.findViewById(R.id.footer_end_image_view);

        }
    }
}
