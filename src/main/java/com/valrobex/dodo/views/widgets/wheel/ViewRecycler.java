/*
 * Takes wheel item views outside a visible range out of a LinearLayout and pools them: emptyItems
 * for positions outside the adapter on a non-cyclic wheel, cachedItems otherwise. pollCachedView
 * removes and returns a pool's first view, or null when it is empty.
 */
package com.valrobex.dodo.views.widgets.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮view回收.
 */
public final class ViewRecycler {

	List<View> cachedItems;

	List<View> emptyItems;

	private WheelView wheel;

	public ViewRecycler(WheelView wheel) {
		this.wheel = wheel;
	}

	static View pollCachedView(List<View> viewList) {
		View v = null;
		if (viewList != null && viewList.size() > 0) {
			v = viewList.get(0);
			viewList.remove(0);
		}
		return v;
	}

	/**
	 * 常规回收node,dump空view
	 *
	 * @param layout 布局
	 * @param first  初始
	 * @param range  区间
	 * @return 回收后的第一个item位置
	 */
	public final int recycleItems(LinearLayout layout, int first, ItemRange range) {
		// index is the adapter position of child i, and i advances only when a child is kept,
		// since removeViewAt shifts later children down. Example: first 3, range 5 to 7, children
		// at 3 to 8: 3 and 4 go and first becomes 5, 8 goes without changing first, 5 is returned.
		int index = first;
		int i = 0;
		while (i < layout.getChildCount()) {
			if (!(index >= range.first && index <= range.last())) {
				View view = layout.getChildAt(i);
				int nCount = wheel.getViewAdapter().getItemsCount();
				if ((index < 0 || index >= nCount) && !wheel.isCyclic) {
					emptyItems = addToList(view, emptyItems);
				} else {
					cachedItems = addToList(view, cachedItems);
				}
				layout.removeViewAt(i);
				if (i == 0) { // 清除最上面一个item
					first++;
				}
			} else {
				i++; // 这个后面的item保留
			}
			index++;
		}
		return first;
	}

	private static List<View> addToList(View view, List<View> list) {
		if (list == null) {
			list = new LinkedList();
		}
		list.add(view);
		return list;
	}
}
