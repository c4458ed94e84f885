/*
 * Places an adapter's body view with its header hidden above it, and turns downward drags into a
 * pull that scrolls the layout to reveal the header. dispatchTouchEvent tracks the pull whenever
 * the adapter reports it is ready or a refresh is running, and it reports progress to the adapter.
 * On release it either starts a refresh or springs back. While the pull is visible, the body gets
 * cancel events instead of moves, and resetTask ends a refresh.
 */
package com.mob.tools.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class PullRefreshLayout extends RelativeLayout {
	private boolean pullLocked;
	private boolean refreshing;
	
	private int pullOffset;
	private int headerHeight;
	
	private float lastY;
	
	private View bodyView;
	private View headerView;
	
	private PullHeaderAdapter adapter;
	
	long lastPullTime;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastY = ev.getY();
				break;
			}
			
			case MotionEvent.ACTION_MOVE: {
				float y = ev.getY();
				if (refreshing || (!pullLocked && adapter != null && adapter.isPullReady())) {
					// The layout moves half as far as the finger, so a 30-pixel drag adds 15.
					// Progress is reported as a percentage of the header height: 60 of 120 gives
					// 50, and the value can go past 100.
					pullOffset += (y - lastY) / 2;
					if (pullOffset > 0) {
						scrollTo(0, -pullOffset);
						if (!refreshing) {
							if (adapter != null) {
								adapter.onPullDown(pullOffset * 100 / headerHeight);
							}
						}
						// The body receives a cancel instead of the move, so it does not scroll as
						// well.
						ev = cancelEvent(ev);
					} else {
						pullOffset = 0;
						scrollTo(0, 0);
					}
				}
				lastY = y;
				break;
			}
			
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (!refreshing) {
					// A pull further than the header starts a refresh with the header snapped to
					// full height. A shorter pull springs back and reports 0.
					if (pullOffset > headerHeight) {
						pullOffset = headerHeight;
						scrollTo(0, -pullOffset);
						if (adapter != null) {
							adapter.onPullDown(100);
						}
						startRefresh();
						ev = cancelEvent(ev);
					} else {
						if (pullOffset != 0) {
							resetPull();
							if (adapter != null) {
								adapter.onPullDown(0);
							}
						}
					}
				} else {
					// During a refresh, a release always snaps back to showing the whole header.
					pullOffset = headerHeight;
					scrollTo(0, -pullOffset);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private static MotionEvent cancelEvent(MotionEvent ev) {
		long downTime = ev.getDownTime();
		long eventTime = ev.getEventTime();
		int action = MotionEvent.ACTION_CANCEL;
		float x = ev.getX();
		float y = ev.getY();
		int metaState = ev.getMetaState();
		return MotionEvent.obtain(downTime, eventTime, action, x, y, metaState);
	}
	
	private void startRefresh() {
		// Records when each refresh starts, whether it came from a pull or from refresh().
		lastPullTime = System.currentTimeMillis();
		refreshing = true;
		if (adapter != null) {
			adapter.onRequest();
		}
	}
	
	Runnable resetTask = new Runnable() {
		public void run() {
			resetPull();
			refreshing = false;
		}
	};
    
	private void resetPull() {
		pullOffset = 0;
		scrollTo(0, 0);
		if (adapter != null) {
			adapter.onReversed();
		}
	}
	
	public void refresh() {
		pullOffset = headerHeight;
		scrollTo(0, -pullOffset);
		startRefresh();
	}
	
	public void setAdapter(PullHeaderAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		
		// The adapter must not be null, because its views are read at once.
		bodyView = (View) adapter.getBodyView();
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addView(bodyView, params);
		
		headerView = adapter.getHeaderView();
		// Measuring with unspecified specs gives the header its natural height. The negative top
		// margin then parks it just above the visible area.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}
	
	public PullRefreshLayout(Context context) {
		super(context);
	}
	
}
