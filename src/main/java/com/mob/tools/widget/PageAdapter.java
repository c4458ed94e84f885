/*
 * Supplies page views and a page count to PagerLayout, which registers itself here so that
 * invalidate() makes it reload every page; onScreenChange is an optional hook.
 */
package com.mob.tools.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter {
	private PagerLayout parent;
	
	public abstract View getView(int index, View convert, ViewGroup parent);
	public abstract int getCount();
	public void onScreenChange(int currentIndex, int lastIndex) {}
	public void invalidate() {
		if (parent != null) {
			parent.setAdapter(this);
		}
	}
	
	final void setMobViewPager(PagerLayout pager) {
		parent = pager;
	}
}
