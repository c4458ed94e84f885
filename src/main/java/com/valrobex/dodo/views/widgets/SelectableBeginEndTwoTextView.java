/*
 * A RelativeLayout holding two text views, a begin label and an end label, whose texts come from
 * XML attributes or setters. The constructor inflates the layout into itself, finds both views and
 * applies the initial texts. The setters update both the stored string and the view, so the
 * getters return the last text set. Colors go straight to the views and are not stored.
 */
package com.valrobex.dodo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.dodo.R;

public class SelectableBeginEndTwoTextView extends RelativeLayout {
    private String beginText;
    private String endText;
    private TextView beginTextView;
    private TextView endTextView;

    public SelectableBeginEndTwoTextView(Context context) {
        this(context, null);
    }

    public SelectableBeginEndTwoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableBeginEndTwoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The values are read inside try so the TypedArray is recycled even if inflation throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SelectableBeginEndTwoTextView, defStyleAttr, 0);
        try {
            beginText = array.getString(R.styleable.SelectableBeginEndTwoTextView_beginText);
            endText = array.getString(R.styleable.SelectableBeginEndTwoTextView_endText);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Attaching to this view makes the inflated children part of this layout, which is
            // what lets the findViewById calls below find them.
            inflater.inflate(R.layout.begin_end_two_text, SelectableBeginEndTwoTextView.this, true);
            beginTextView = (TextView) findViewById(R.id.begin_text);
            endTextView = (TextView) findViewById(R.id.end_text);
            beginTextView.setText(beginText);
            endTextView.setText(endText);
        } finally {
            array.recycle();
        }
    }

    public void setBeginText(String beginText) {
        this.beginText = beginText;
        beginTextView.setText(beginText);
    }

    public void setBeginTextColor(int beginTextColor) {
        beginTextView.setTextColor(beginTextColor);
    }

    public void setEndText(String endText) {
        this.endText = endText;
        endTextView.setText(endText);
    }

    public void setEndTextColor(int endTextColor) {
        endTextView.setTextColor(endTextColor);
    }

    /**
     * Null when the XML attribute was absent and setBeginText has not been called.
     */
    public String getBeginText() {
        return beginText;
    }

    public String getEndText() {
        return endText;
    }
}
