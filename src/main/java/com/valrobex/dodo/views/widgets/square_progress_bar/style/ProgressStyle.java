/*
 * Holds text drawing options for the square progress bar as public mutable fields.
 */
package com.valrobex.dodo.views.widgets.square_progress_bar.style;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 样式类
 */
public final class ProgressStyle {
	public int textColor = Color.BLACK;

	public Paint.Align textAlign;

	public boolean showValue;

	public float size;

	public String suffix = "%";

	public ProgressStyle() {

	}

	/**
	 * Unlike the empty constructor, which leaves size 0 and showValue false, this one sets size
	 * 150 and turns showValue on.
	 */
	public ProgressStyle(Paint.Align textAlign) {
		this.textAlign = textAlign;
		this.size = 150;
		this.showValue = true;
	}
}
