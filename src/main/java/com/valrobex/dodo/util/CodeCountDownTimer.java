/*
 * Turns a view into a 60-second countdown for resending a verification code. While the timer runs,
 * a Button target cannot be clicked and shows the seconds left. onFinish restores its
 * clickability, default text and primary color. A target that is not a Button is held but never
 * changed.
 */
package com.valrobex.dodo.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;

public final class CodeCountDownTimer extends CountDownTimer {

    private View targetView;
    private final String defaultText = "获取验证码";
    private final String countdownFormat = "%1$s秒后可重发";

    public CodeCountDownTimer(View targetView) {
        // Runs for 60000 ms and ticks every 1000 ms.
        super(60000, 1000);
        this.targetView = targetView;
        if (this.targetView instanceof Button) {
            // Clicking is disabled here in the constructor, not when start() is called.
            this.targetView.setClickable(false);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder: at 59999 ms left the button shows 59.
        if (targetView instanceof Button) {
            ((Button) targetView).setText(String.format(countdownFormat, millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (targetView instanceof Button) {
            targetView.setClickable(true);
            ((Button) targetView).setText(defaultText);
            ((Button) targetView).setTextColor(DoDoApplication.getAppContext().getResources().getColor(R.color.color_primary));
        }
    }
}
