/*
 * Extends the pull header adapter with list-style item access, a fling query and a scroll callback
 * for a list body; subclasses supply the items and views, and there is one view type by default.
 */
package com.mob.tools.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class FlingListAdapter extends PullHeaderAdapter {
	public FlingListAdapter(final PullRefreshLayout parent) {
		super(parent);
	}
	
	public abstract boolean isFling();
	
	public abstract void onScroll(ScrollCallbacks listView, int top, int last, int count);

    public abstract int getCount();
    
    public abstract Object getItem(int position);
    
    public abstract long getItemId(int position);
    
    public int getViewTypeCount() {
		return 1;
	}
    
    public int getItemViewType(int position) {
		return 0;
	}
    
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
