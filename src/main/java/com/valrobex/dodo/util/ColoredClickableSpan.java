/*
 * A ClickableSpan that draws its text in the dark primary color with no underline and passes each
 * click to the listener given at construction. The listener is called without a null check, so a
 * null listener throws on click.
 */
package com.valrobex.dodo.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valrobex.dodo.R;

/**
 * 给自己一个颜色，给别人一个可点击的链接！<br/>
 */
public final class ColoredClickableSpan extends ClickableSpan {
    /**
     * action
     */
    final View.OnClickListener listener;
    final Context context;

    public ColoredClickableSpan(Context context, View.OnClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Calls super first so the default link styling is applied, then overrides its color and
        // removes the underline.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.color_primary_dark));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
