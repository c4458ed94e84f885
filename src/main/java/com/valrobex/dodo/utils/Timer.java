/*
 * Counts down on a verification-code button. The constructor disables and greys the button, each
 * tick shows the seconds left, and onFinish re-enables it with its normal colour and label. Views
 * that are not Buttons are kept but left untouched, and the countdown begins only when start() is
 * called.
 */
package com.valrobex.dodo.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.valrobex.dodo.R;

public class Timer extends CountDownTimer {

    private final String GET_CONFIRM_CODE = "获取验证码";
    private final String REGET_CONFIRM_CODE = "%1$s秒后可重发";
    private View operateView;

    public Timer(long millisInFuture, long countDownInterval, View tmpView) {
        super(millisInFuture, countDownInterval);
        operateView = tmpView;
        if(operateView instanceof Button){
            operateView.setClickable(false);
            operateView.setBackgroundColor(operateView.getResources().getColor(R.color.gray));
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms remaining shows as 59 seconds.
        if(operateView instanceof Button) {
            ((Button)operateView).setText(String.format(REGET_CONFIRM_CODE, millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
            if(operateView instanceof Button) {
                operateView.setClickable(true);
                ((Button)operateView).setText(GET_CONFIRM_CODE);
                operateView.setBackgroundColor(operateView.getResources().getColor(R.color.confirm_code_button_color));
            }
    }
}
