/*
 * Tag interface whose nested listener receives vertical scroll offsets.
 */
package com.mob.tools.widget;

public interface ScrollCallbacks {
	public interface OffsetListener {
		void onOffset(int offset);
	}
}
