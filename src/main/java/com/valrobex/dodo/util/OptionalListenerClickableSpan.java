/*
 * A ClickableSpan drawn in the dark primary color without underline whose listener may be null. A
 * null listener makes clicks do nothing instead of throwing.
 */
package com.valrobex.dodo.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valrobex.dodo.R;

/**
 * 带颜色的可点击链接，listener可以为null
 */
public final class OptionalListenerClickableSpan extends ClickableSpan {
    final Context context;
    final View.OnClickListener listener;

    public OptionalListenerClickableSpan(Context context, View.OnClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.color_primary_dark));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        // A null listener keeps the span styled but inert, for example for text that only needs to
        // look like a link.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
