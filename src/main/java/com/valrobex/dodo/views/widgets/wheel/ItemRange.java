/*
 * Describes a run of count consecutive item positions starting at first.
 */
package com.valrobex.dodo.views.widgets.wheel;

/**
 * 项目区间
 */
public final class ItemRange {

	public ItemRange() {
		this(0, 0);
	}

	public ItemRange(int first, int count) {
		this.first = first;
		this.count = count;
	}


	/**
	 * Inclusive end: first 5, count 3 gives 7, and count 0 gives first - 1, so an empty range
	 * holds no position.
	 */
	public final int last() {
		return (first + count) - 1;
	}

	int first;

	int count;

}
