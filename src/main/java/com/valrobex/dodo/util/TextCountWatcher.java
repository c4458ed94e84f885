/*
 * Shows a live "length/500" counter in a TextView for edited text and colours it red when the
 * length falls outside the allowed range, gray otherwise.
 */
package com.valrobex.dodo.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.valrobex.dodo.R;

public final class TextCountWatcher implements TextWatcher {

	private CharSequence text;
	private TextView textView;
	private int maxLength;
	private int minLength;

	public TextCountWatcher(TextView textView) {
		this.textView = textView;
		maxLength = 500;
	}

	/**
	 * This form sets a 10-character minimum; with the other constructor minLength stays 0, so only
	 * text over 500 turns red.
	 */
	public TextCountWatcher(TextView textView, byte min) {
		this.textView = textView;
		maxLength = 500;
		minLength = 10;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		text = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, 7 characters shows "7/500", in red when the minimum is 10.
		textView.setText(text.length() + "/" + maxLength);
		if (text.length() > maxLength) {
			textView.setTextColor(textView.getResources().getColor(R.color.red));
		} else if (text.length() < minLength) {
			textView.setTextColor(textView.getResources().getColor(R.color.red));
		} else {
			textView.setTextColor(textView.getResources().getColor(R.color.gray));
		}
	}
}
