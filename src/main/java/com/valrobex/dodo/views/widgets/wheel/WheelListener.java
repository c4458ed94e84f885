/*
 * Callback with a single argument-free onChanged notification.
 */
package com.valrobex.dodo.views.widgets.wheel;

/**
 * 滚轮反馈者.
 */
public interface WheelListener {

	void onChanged();
}
