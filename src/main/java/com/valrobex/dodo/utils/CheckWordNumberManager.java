package com.valrobex.dodo.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.valrobex.dodo.R;

public class CheckWordNumberManager implements TextWatcher {

    private TextView checker;
    private int maxSize;
    private int miniSize;
    private CharSequence temp;

    public CheckWordNumberManager(TextView textCheckerTextView, int maxSize) {
        checker = textCheckerTextView;
        this.maxSize = maxSize;
    }


    public CheckWordNumberManager(TextView textCheckerTextView, int maxSize, int miniSize) {
        super();
        this.checker = textCheckerTextView;
        this.maxSize = maxSize;
        this.miniSize = miniSize;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        temp = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        checker.setText(temp.length() + "/" + maxSize);
        if (temp.length() > maxSize) {
            checker.setTextColor(checker.getResources().getColor(R.color.red));
        } else if (temp.length() < miniSize) {
            checker.setTextColor(checker.getResources().getColor(R.color.red));
        } else {
            checker.setTextColor(checker.getResources().getColor(R.color.gray));
        }
    }
}
