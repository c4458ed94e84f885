/*
 * ListView that keeps atTop true while the vertical scroll offset is zero or less, updated
 * whenever the framework asks for that offset. It also clears the cache color hint, the selector
 * and the dividers.
 */
package com.mob.tools.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

public final class ScrollAwareListView extends ListView implements ScrollCallbacks {
	boolean atTop;
	private OffsetListener offsetListener;
	
	protected int computeVerticalScrollOffset() {
		int offset = super.computeVerticalScrollOffset();
		if (offsetListener != null) {
			offsetListener.onOffset(offset);
		}
		return offset;
	}
	
	public ScrollAwareListView(Context context) {
		super(context);
		
		setCacheColorHint(0x00000000);
		setSelector(new ColorDrawable());
		setDividerHeight(0);
		
		offsetListener = new OffsetListener() {
			public void onOffset(int offset) {
				atTop = (offset <= 0);
			}
		};
	}

}
