/*
 * Shows adapter pages side by side, one screen width apart, while holding at most three children:
 * the previous, current and next page. Pages sit at absolute x offsets of index times width, and
 * the layout's own scroll position picks what is visible. onInterceptTouchEvent detects a drag,
 * onTouchEvent follows it through scrollByDrag, and scrollToScreen settles it by starting a
 * Scroller animation. When that animation ends, computeScroll rounds the scroll position to a page
 * index, rotates the three views, fetches new ones from the adapter and reports the change.
 * Nothing is drawn, laid out or measured until setAdapter supplies a non-empty adapter.
 */
package com.mob.tools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public final class PagerLayout extends ViewGroup {
	private static final class TouchState {
		static final int REST = 0;
		static final int SCROLLING = 1;
	}
	
	private PageAdapter adapter;
	
	/**
	 * Children are kept in left, current, right order, and computeScroll relies on that order when
	 * it removes child 0 or child 2.
	 */
	private View leftView;
	private View currentView;
	private View rightView;
	
	private int currentIndex;
	private int pageCount;
	
	private Scroller scroller;
	
	/**
	 * REST or SCROLLING. SCROLLING means this layout owns the gesture or a settle animation is
	 * still running.
	 */
	private int touchState;
	
	private int touchSlop;
	private int maxVelocity;
	
	private VelocityTracker velocityTracker;
	
	private float lastX;
	private float lastY;
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (adapter == null || pageCount <= 0) {
			return;
		}
		
		long draw = getDrawingTime();
		// A page at either end has no neighbour on one side, so that slot is not drawn even if it
		// still holds a leftover view.
		if (currentIndex > 0) {
			drawChild(canvas, leftView, draw);
		}
		drawChild(canvas, currentView, draw);
		if (currentIndex < pageCount - 1) {
			drawChild(canvas, rightView, draw);
		}
	}
	
	@Override
	public void computeScroll() {
		if (adapter == null || pageCount <= 0) {
			return;
		}
		
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else {
			int oldIndex = currentIndex;
			int currX = scroller.getCurrX();
			int width = getWidth();
			// Rounds the resting position to the nearest page, with ties going down. With width
			// 480, currX 1200 gives pos 2 and mod 240, which is not over 240, so the index is 2.
			// currX 1250 gives mod 290 and index 3. The result is clamped to 0..pageCount-1.
			int mod = currX % width;
			int pos = currX / width;
			pos = mod > width / 2 ? pos + 1 : pos;
			currentIndex = Math.max(0, Math.min(pos, pageCount - 1));
			if (oldIndex != currentIndex && adapter != null) {
				if (currentIndex > oldIndex) {
					// Moves forward one page per step. The old left view is dropped and reused as
					// the convertView for the page two ahead; with 5 pages, going from 1 to 3
					// fetches page 3 and then page 4.
					int diff = currentIndex - oldIndex;
					for (int i = 0; i < diff; i++) {
						int fromIndex = oldIndex + i;
						View view = leftView;
						leftView = currentView;
						currentView = rightView;
						if (getChildCount() >= 3) {
							removeViewAt(0);
						}
						if (fromIndex + 1 < pageCount - 1) {
							rightView = adapter.getView(fromIndex + 2, view, this);
							addView(rightView);
						} else {
							// No page exists beyond the new current one, so no child is added and
							// the dropped view only fills the unused right slot.
							rightView = view;
						}
					}
				} else {
					// Mirrors the forward case: the right child at index 2 is removed and the page
					// two behind is inserted at index 0, keeping the child order left, current,
					// right.
					int diff = oldIndex - currentIndex;
					for (int i = 0; i < diff; i++) {
						int fromIndex = oldIndex - i;
						View view = rightView;
						rightView = currentView;
						currentView = leftView;
						if (getChildCount() >= 3) {
							removeViewAt(2);
						}
						if (fromIndex - 1 > 0) {
							leftView = adapter.getView(fromIndex - 2, view, this);
							addView(leftView, 0);
						} else {
							leftView = view;
						}
					}
				}
				// Called once with the final and previous index, even when the settle crossed
				// several pages.
				adapter.onScreenChange(currentIndex, oldIndex);
			}
		}
	}
	
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (adapter == null) {
			return super.dispatchUnhandledMove(focused, direction);
		}
		// Arrow-key focus leaving the current page animates to the neighbouring page and consumes
		// the move. At either end the move falls through to default handling.
		if (direction == View.FOCUS_LEFT) {
		   if (currentIndex > 0) {
		       scrollToScreen(currentIndex - 1, false);
		       return true;
		   }
		} else if (direction == View.FOCUS_RIGHT) {
			if (currentIndex < pageCount - 1) {
				scrollToScreen(currentIndex + 1, false);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}
	
	public int getCurrentScreen() {
		return currentIndex;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter == null || pageCount <= 0) {
			return;
		}
		
		int width = r - l;
		int height = b - t;
		// Uses the same absolute coordinates as the scroll position, so a scrollX of currentIndex
		// * width puts the current page exactly on screen.
		int x = currentIndex * width;
		
		if (currentIndex > 0) {
			leftView.layout(x - width, 0, x, height);
		}
		currentView.layout(x, 0, x + width, height);
		if (currentIndex < pageCount - 1) {
			rightView.layout(x + width, 0, x + width + width, height);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (adapter == null || pageCount <= 0) {
			return;
		}
		
	    final int width = getMeasuredWidth();
	    final int height = getMeasuredHeight();
	    
	    // Every child is forced to exactly the pager's own measured size, so each page fills one
	    // screen.
	    final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
	    final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
	    for (int i = 0, n = getChildCount(); i < n; i++) {
	        final View child = getChildAt(i);
	        child.measure(widthSpec, heightSpec);
	    }
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once scrolling has started, moves are claimed without further checks, so children stop
		// receiving them.
		if (action == MotionEvent.ACTION_MOVE && touchState != TouchState.REST) {
			return true;
		}
		
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				float x = ev.getX();
				float y = ev.getY();
				
				int yDiff = (int) Math.abs(y - lastY);
				int xDiff = (int) Math.abs(x - lastX);
				
				// Only horizontal travel beyond the system touch slop starts a drag. Vertical
				// movement leaves the gesture to the children.
				boolean xMoved = xDiff > touchSlop;
				boolean yMoved = yDiff > touchSlop;
				
				if (xMoved || yMoved) {
					if (xMoved) {
						touchState = TouchState.SCROLLING;
						lastX = x;
					}
				}
				break;
			}
			
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				touchState = TouchState.REST;
				break;
			}
			
			case MotionEvent.ACTION_DOWN: {
				float x = ev.getX();
				float y = ev.getY();
				
				lastX = x;
				lastY = y;
				// A down that arrives while a settle animation is unfinished grabs the page at
				// once.
				touchState = scroller.isFinished() ? TouchState.REST : TouchState.SCROLLING;
				break;
			}
		}
		
		// Returning true makes the framework send the rest of the gesture to onTouchEvent.
		return touchState != TouchState.REST;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null) {
			return false;
		}
		
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		
		final int action = ev.getAction();
		final float x = ev.getX();
		
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				if (touchState == TouchState.SCROLLING) {
					scrollByDrag(ev);
				} else {
					// A move that arrives before interception has decided on a drag runs the slop
					// check here too.
					if (onInterceptTouchEvent(ev)) {
						if (touchState == TouchState.SCROLLING) {
							scrollByDrag(ev);
						}
					}
				}
				break;
			}
			
			case MotionEvent.ACTION_CANCEL: {
				touchState = TouchState.REST;
				break;
			}
			
			case MotionEvent.ACTION_DOWN: {
				if (touchState != TouchState.REST) {
					// Stops any settle animation so the finger takes over from the current
					// position.
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
					}
					lastX = x;
				}
				break;
			}
			
			case MotionEvent.ACTION_UP: {
				if (touchState == TouchState.SCROLLING) {
					final VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity is in pixels per second, capped at the system maximum. A positive
					// value means the finger moved right, which leads to the previous page.
					velocityTracker.computeCurrentVelocity(1000, maxVelocity);
					int vel = (int) velocityTracker.getXVelocity();
					// A fling faster than 500 px/s turns one page whatever the distance. A slower
					// release settles on the nearest page: width 480 and scrollX 700 give (700 +
					// 240) / 480 = 1.
					if (vel > 500 && currentIndex > 0) {
						scrollToScreen(currentIndex - 1, false);
					} else if (vel < -500 && currentIndex < pageCount - 1) {
						scrollToScreen(currentIndex + 1, false);
					} else {
						int width = getWidth();
						int screen = (getScrollX() + width / 2) / width;
						scrollToScreen(screen, false);
					}
					
					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
				}
				touchState = TouchState.REST;
				break;
			}
		}
		
		return true;
	}
	
	private void scrollToScreen(int whichScreen, boolean immediate) {
		if (currentView != null && getFocusedChild() == currentView) {
			currentView.clearFocus();
		}
		
		int width = getWidth();
		int dx = whichScreen * width - getScrollX();
		scroller.abortAnimation();
		// The duration is half the distance in milliseconds, so one 480-pixel page takes 240 ms.
		// An immediate scroll uses zero, so the scroller reaches the target on its first step.
		scroller.startScroll(getScrollX(), 0, dx, 0, immediate ? 0 : Math.abs(dx) / 2);
		invalidate();
	}
	
	private void scrollByDrag(MotionEvent ev) {
		if (adapter == null) {
			return;
		}
		
		final float x = ev.getX();
		// deltaX is positive when the finger moves left, which scrolls toward later pages.
		int deltaX = (int) (lastX - x);
		lastX = x;
		
		if (deltaX < 0) {
			if (getScrollX() > 0) {
				// Clamped so that the scroll never goes left of page 0.
				scrollBy(Math.max(-getScrollX(), deltaX), 0);
			}
		} else if (deltaX > 0) {
			if (getChildCount() == 0) {
				return;
			}
			// The room left before the right edge of the last child reaches the screen's right
			// edge. Dragging stops there, so the last page cannot be pulled past.
			final int availableWidth = getChildAt(getChildCount() - 1).getRight() -
					getScrollX() -
					getWidth();
			if (availableWidth > 0) {
				scrollBy(Math.min(availableWidth, deltaX), 0);
			}
		}
	}
	
	public void setAdapter(PageAdapter adapter) {
		if (this.adapter != null) {
			// The old adapter's back-reference is cleared so that its invalidate no longer reaches
			// this layout.
			this.adapter.setMobViewPager(null);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.setMobViewPager(this);
		}
		
		if (adapter == null) {
			currentIndex = 0;
			removeAllViews();
		} else {
			pageCount = adapter.getCount();
			if (pageCount <= 0) {
				currentIndex = 0;
				removeAllViews();
			} else {
				// If the adapter has shrunk, the index moves to the new last page and jumps there
				// without animation.
				if (pageCount <= currentIndex) {
					currentIndex = pageCount - 1;
					scrollToScreen(currentIndex, true);
				}
				// Every child is rebuilt in left, current, right order, and the previous views are
				// passed back as convertViews.
				removeAllViews();
				if (currentIndex > 0) {
					leftView = adapter.getView(currentIndex - 1, leftView, this);
					addView(leftView);
				}
				currentView = adapter.getView(currentIndex, currentView, this);
				addView(currentView);
				if (currentIndex < pageCount - 1) {
					rightView = adapter.getView(currentIndex + 1, rightView, this);
					addView(rightView);
				}
			}
		}
	}
	
	protected PagerLayout(Context context) {
		super(context);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// The touch slop and the maximum fling velocity come from the system configuration, scaled
		// for the display.
		touchSlop = configuration.getScaledTouchSlop();
		maxVelocity = configuration.getScaledMaximumFlingVelocity();
	}
}
