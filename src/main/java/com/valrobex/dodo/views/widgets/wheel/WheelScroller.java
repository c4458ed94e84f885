/*
 * Turns fling gestures into a stream of scroll deltas, using a Scroller stepped by a Handler
 * message loop. A fling starts the SCROLL_MSG loop, which passes each change to
 * ScrollListener.onScroll; when the Scroller finishes, finishScroll calls onScrollEnd and starts
 * the JUSTIFY_MSG loop, whose end calls onJustifyEnd if startJustify had set justifying.
 * startScrolling clears both message types first, so only one loop runs at a time.
 */
package com.valrobex.dodo.views.widgets.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 回看齿轮滚子类
 */
public final class WheelScroller {

	/**
	 * 滚动消息
	 */
	private final int SCROLL_MSG = 0;

	/**
	 * 校正消息
	 */
	private final int JUSTIFY_MSG = 1;

	float scrollSpeed;

	/**
	 * 上次滚动的Y坐标
	 */
	int lastScrollY;

	/**
	 * 手势检测器
	 */
	GestureDetector gestureDetector;

	/**
	 * 页面的滚动检测处理
	 */
	Handler handler;

	/**
	 * 滚动控制
	 */
	Scroller scroller;

	/**
	 * 控制监听
	 */
	ScrollListener listener;

	/**
	 * context控制
	 */
	Context context;

	/**
	 * 是否正在校正
	 */
	boolean justifying;

	/**
	 * 手势监听
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			// Tracking restarts at 0 so deltas count from the fling start; the velocity is
			// negated, so an upward fling at -1000 px/s makes Y grow from 0 and onScroll gets
			// negative distances such as -30.
			lastScrollY = 0;

			scroller.fling(0, lastScrollY, 0, (int) (-velocityY), 0, 0,
					-Integer.MAX_VALUE, Integer.MAX_VALUE);
			startScrolling(SCROLL_MSG);
			return true;
		}
	};

	public WheelScroller(Context context, final ScrollListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);

		this.listener = listener;
		this.context = context;
		// 初始化滚动
		handler = new Handler() {
			public void handleMessage(Message msg) {
				scroller.computeScrollOffset();
				int currY = scroller.getCurrY();
				int delta = lastScrollY - currY;
				lastScrollY = currY;
				if (delta != 0) {
					listener.onScroll(delta);
				}
				// Once current Y reaches final Y the Scroller is forced to finish, so the next
				// branch ends the loop instead of reposting.
				if (Math.abs(currY - scroller.getFinalY()) <= 0) {
					currY = scroller.getFinalY();
					scroller.forceFinished(true);
				}
				if (!scroller.isFinished()) {
					handler.sendEmptyMessage(msg.what);
				} else if (msg.what == SCROLL_MSG) {
					finishScroll();
				} else {
					if (justifying) {
						listener.onJustifyEnd();
						justifying = false;
					}
				}
			}
		};
	}


	/**
	 * Pending messages are not removed, so a queued SCROLL_MSG still runs and ends with
	 * onScrollEnd and a justify pass.
	 */
	public final void stopScrolling() {
		scroller.forceFinished(true);
	}


	final void startScrolling(int message) {
		clearMessages();
		handler.sendEmptyMessage(message);
	}

	final void clearMessages() {
		handler.removeMessages(SCROLL_MSG);
		handler.removeMessages(JUSTIFY_MSG);
	}

	final void finishScroll() {
		listener.onScrollEnd();
		startScrolling(JUSTIFY_MSG);
	}

	final void startJustify() {
		// The flag keeps onJustifyStart from firing twice in one cycle and is cleared only when
		// the justify loop ends.
		if (!justifying) {
			justifying = true;
			listener.onJustifyStart();
		}
	}


	/**
	 * 滚动监听
	 */
	public interface ScrollListener {

		/**
		 * 开始校验
		 */
		void onJustifyStart();

		void onScroll(int distance);

		/**
		 * 结束校验
		 */
		void onJustifyEnd();

		/**
		 * 滚动结束
		 */
		void onScrollEnd();
	}
}
