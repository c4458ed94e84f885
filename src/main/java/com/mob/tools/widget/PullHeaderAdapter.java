package com.mob.tools.widget;

import android.view.View;

/**
 * Supplies the body and the pull-down header of a PullRefreshLayout and reacts to the pull:
 * onPullDown reports how far the header is out (percent), onRequest starts a refresh and
 * onReversed runs when the header springs back.
 */
public abstract class PullHeaderAdapter {
	protected final PullRefreshLayout parent;

	public PullHeaderAdapter(PullRefreshLayout parent) {
		this.parent = parent;
	}

	public abstract ScrollCallbacks getBodyView();

	public abstract View getHeaderView();

	public abstract boolean isPullReady();

	public abstract void onPullDown(int percent);

	public abstract void onRequest();

	public void onReversed() {
	}
}
