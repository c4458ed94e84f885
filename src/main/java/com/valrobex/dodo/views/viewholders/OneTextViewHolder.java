/*
 * Holds a row whose root view is itself a TextView and fills it with text, given directly or as a
 * string resource ID, optionally attaching a click listener.
 */
package com.valrobex.dodo.views.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class OneTextViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public OneTextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }

    public void bindTo(CharSequence content) {
        bindTo(content, null);
    }

    public void bindTo(int contentRStringID) {
        bindTo(contentRStringID, null);
    }

    public void bindTo(CharSequence content, View.OnClickListener listener) {
        textView.setText(content);
        // A null listener leaves any listener set by an earlier bind of this holder in place.
        if (listener != null)
            textView.setOnClickListener(listener);
    }

    public void bindTo(int contentRStringID, View.OnClickListener listener) {
        textView.setText(contentRStringID);
        if (listener != null)
            textView.setOnClickListener(listener);
    }

}
