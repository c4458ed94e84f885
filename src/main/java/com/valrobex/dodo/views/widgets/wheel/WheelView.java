/*
 * Vertical wheel that shows the items of a WheelViewAdapter around the current one. Item views
 * live in a vertical LinearLayout that is drawn shifted by the scrolling offset; ViewRecycler
 * pools the views that leave the visible range. Dragging scrolls the wheel directly, a fling goes
 * through WheelScroller, and when the motion ends the wheel is justified onto the nearest item.
 * Every change of the current item is reported to changeListeners.
 */
package com.valrobex.dodo.views.widgets.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrobex.dodo.views.widgets.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件.
 */
public class WheelView extends View {

	/**
	 * 校正动画时长
	 */
	private static final int JUSTIFY_DURATION = 400;

	private int currentItem = 0;

	private int visibleItems = 5;

	private int itemHeight = 0;

	private LinearLayout itemsLayout;

	/**
	 * itemsLayout 中第一个view对应的位置
	 */
	private int firstItem;

	private WheelViewAdapter viewAdapter;

	private int scrollingOffset;

	private float lastTouchedY;

	boolean isCyclic = false;

	public List<WheelListener> changeListeners = new LinkedList<>();

	private WheelScroller scroller;

	private ViewRecycler recycler = new ViewRecycler(this);

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel(false);
		}

		@Override
		public void onInvalidated() {
			invalidateWheel(true);
		}
	};

	private WheelScroller.ScrollListener scrollListener = new WheelScroller.ScrollListener() {
		@Override
		public void onJustifyStart() {
		}

		@Override
		public void onScroll(int distance) {
			doScroll(distance);
			int height = getHeight();
			if (scrollingOffset > height) {
				scrollingOffset = height;
				scroller.stopScrolling();
			} else if (scrollingOffset < -height) {
				scrollingOffset = -height;
				scroller.stopScrolling();
			}
		}

		@Override
		public void onJustifyEnd() {
			scrollingOffset = 0;
			invalidate();
		}

		@Override
		public void onScrollEnd() {
			prepareJustify();
		}
	};

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		scroller = new WheelScroller(context, scrollListener);
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int itemCount = viewAdapter.getItemsCount();
		if (index < 0 || index >= itemCount) {
			if (isCyclic) {
				while (index < 0) {
					index += itemCount;
				}
				index %= itemCount;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			scrollingOffset = 0;
			currentItem = index;
			for (WheelListener listener : changeListeners) {
				listener.onChanged();
			}
			invalidate();
		}
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel(false);
	}

	/**
	 * 清除缓存时丢弃所有item view, 否则只回收
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycler.cachedItems = null;
			recycler.emptyItems = null;
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollingOffset = 0;
		} else if (itemsLayout != null && viewAdapter != null) {
			firstItem = recycler.recycleItems(itemsLayout, firstItem, new ItemRange());
		}
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			itemHeight = itemsLayout.getChildAt(0).getHeight();
			return itemHeight;
		}
		return getHeight() / visibleItems;
	}

	private int calculateLayoutWidth(int widthSize, int mode) {
		itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = itemsLayout.getMeasuredWidth();
		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = Math.max(width, getSuggestedMinimumWidth());
			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
			}
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		buildViewForMeasuring();
		int width = calculateLayoutWidth(widthSize, widthMode);
		if (itemsLayout.getChildAt(0) != null) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (itemsLayout != null) {
			itemsLayout.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			if (rebuildItems()) {
				calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
				itemsLayout.layout(0, 0, getWidth(), getHeight());
			}
			canvas.save();
			int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
			canvas.translate(0, -top + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchedY = event.getY();
				scroller.scroller.forceFinished(true);
				scroller.clearMessages();
				break;
			case MotionEvent.ACTION_MOVE:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				int distanceY = (int) (event.getY() - lastTouchedY);
				if (distanceY != 0) {
					doScroll(distanceY);
					lastTouchedY = event.getY();
				}
				break;
			default:
				break;
		}
		if (!scroller.gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			scroller.finishScroll();
		}
		return true;
	}

	/**
	 * 让下一轮校正把滚动偏移移回0
	 */
	private void prepareJustify() {
		scroller.lastScrollY = 0;
		scroller.scroller.forceFinished(true);
		if (scrollingOffset != 0) {
			scroller.scroller.startScroll(0, 0, 0, scrollingOffset, JUSTIFY_DURATION);
		}
		scroller.startJustify();
	}

	private void doScroll(int delta) {
		scrollingOffset += delta;

		int itemHeight = getItemHeight();
		if (itemHeight == 0) {
			return;
		}
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();

		int fixPos = scrollingOffset % itemHeight;
		if (Math.abs(fixPos) <= itemHeight / 2) {
			fixPos = 0;
		}
		if (isCyclic && itemCount > 0) {
			if (fixPos > 0) {
				pos--;
				count++;
			} else if (fixPos < 0) {
				pos++;
				count--;
			}
			while (pos < 0) {
				pos += itemCount;
			}
			pos %= itemCount;
		} else {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= itemCount) {
				count = currentItem - itemCount + 1;
				pos = itemCount - 1;
			} else if (pos > 0 && fixPos > 0) {
				pos--;
				count++;
			} else if (pos < itemCount - 1 && fixPos < 0) {
				pos++;
				count--;
			}
		}

		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}

		scrollingOffset = offset - count * itemHeight;
		if (scrollingOffset > getHeight() && getHeight() > 0) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	private ItemRange getItemsRange() {
		if (getItemHeight() == 0) {
			return null;
		}
		int first = currentItem;
		int count = 1;
		while (count * getItemHeight() < getHeight()) {
			first--;
			count += 2;
		}
		if (scrollingOffset != 0) {
			if (scrollingOffset > 0) {
				first--;
			}
			count++;
			int emptyItems = scrollingOffset / getItemHeight();
			first -= emptyItems;
			count += Math.abs(emptyItems);
		}
		return new ItemRange(first, count);
	}

	private boolean rebuildItems() {
		boolean updated;
		ItemRange range = getItemsRange();
		if (range == null) {
			range = new ItemRange(currentItem, 1);
		}
		if (itemsLayout != null) {
			int first = recycler.recycleItems(itemsLayout, firstItem, range);
			updated = firstItem != first;
			firstItem = first;
		} else {
			createItemsLayout();
			updated = true;
		}

		if (!updated) {
			updated = firstItem != range.first || itemsLayout.getChildCount() != range.count;
		}

		if (firstItem > range.first && firstItem <= range.last()) {
			for (int i = firstItem - 1; i >= range.first; i--) {
				if (!addViewItem(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			firstItem = range.first;
		}

		int first = firstItem;
		for (int i = itemsLayout.getChildCount(); i < range.count; i++) {
			if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
				first++;
			}
		}
		firstItem = first;
		return updated;
	}

	private void buildViewForMeasuring() {
		if (itemsLayout != null && viewAdapter != null) {
			recycler.recycleItems(itemsLayout, firstItem, new ItemRange());
		} else if (itemsLayout == null) {
			createItemsLayout();
		}
		int addItems = visibleItems / 2;
		for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
			if (addViewItem(i, true)) {
				firstItem = i;
			}
		}
	}

	private void createItemsLayout() {
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
	}

	private boolean addViewItem(int index, boolean first) {
		View view = getItemView(index);
		if (view != null) {
			if (first) {
				itemsLayout.addView(view, 0);
			} else {
				itemsLayout.addView(view);
			}
			return true;
		}
		return false;
	}

	private boolean isValidItemIndex(int index) {
		return viewAdapter != null && viewAdapter.getItemsCount() > 0
				&& (isCyclic || index >= 0 && index < viewAdapter.getItemsCount());
	}

	private View getItemView(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return null;
		}
		int count = viewAdapter.getItemsCount();
		if (!isValidItemIndex(index)) {
			return viewAdapter.getEmptyView(ViewRecycler.pollCachedView(recycler.emptyItems), itemsLayout);
		}
		while (index < 0) {
			index = count + index;
		}
		index %= count;
		return viewAdapter.getItem(index, ViewRecycler.pollCachedView(recycler.cachedItems), itemsLayout);
	}
}
