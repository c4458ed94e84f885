/*
 * Adds fixed spacing around RecyclerView items from two dimension resources: left, right and
 * bottom on every item, top only on adapter position 0. Gaps between items thus stay one offset
 * wide; with 16 px the first item gets 16 above and below and each later item only 16 below.
 */
package com.valrobex.dodo.views.widgets.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrobex.dodo.R;

public final class EmptyListPlaceholder extends RecyclerView.ItemDecoration {
	private int left, right, top, bottom;

	public EmptyListPlaceholder(Context context) {
		this(context.getResources().getDimensionPixelSize(R.dimen.recyclerview_space_top_bottom),
				context.getResources().getDimensionPixelSize(R.dimen.recyclerview_space_left_right));
	}

	private EmptyListPlaceholder(int topAndBottom, int leftAndRight) {
		this(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
	}

	/**
	 * Arguments run top, right, bottom, left; the two-value constructor gives one value to top and
	 * bottom and the other to left and right.
	 */
	private EmptyListPlaceholder(int top, int right, int bottom, int left) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = left;
		outRect.right = right;
		outRect.bottom = bottom;

		// Add top space for the first item
		if (parent.getChildAdapterPosition(view) == 0) {
			outRect.top = top;
		}
	}
}
