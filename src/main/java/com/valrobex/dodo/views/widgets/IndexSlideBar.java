/*
 * A vertical index bar that draws a column of short labels (by default an up arrow, A to Z and #)
 * and turns a finger's vertical position into one of them. onMeasure sizes the height from the
 * label count, textSize and letterGap, and onDraw spaces the labels evenly over the actual height.
 * dispatchTouchEvent maps the touch y with the same spacing, highlights the label, notifies the
 * listener and shows the label in an optional TextView. selectedIndex is shared between drawing
 * and touch handling and is -1 whenever no finger is down.
 */
package com.valrobex.dodo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrobex.dodo.R;

public class IndexSlideBar extends View {
    private Paint paint;
    private int normalColor = getResources().getColor(R.color.dark_gray);
    private int selectedColor = Color.parseColor("#000000");
    private int textSize = 30;
    private int letterGap = 10;
    private Rect textBounds = new Rect();
    private TextView letterView;
    private String[] indexStrings = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means nothing is highlighted; touch handling sets it and onDraw reads it.
     */
    private int selectedIndex = -1;

    private OnTouchingLetterChangedListener touchListener;
    /**
     * Captured at construction so the bar can switch back from touchBackground once the finger
     * lifts.
     */
    private Drawable defaultBackground;
    private Drawable touchBackground;

    public IndexSlideBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        this.paint = new Paint();
        // Only attributes actually present in the XML are visited, so anything not set there keeps
        // its field initializer value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexSlideBar, defStyleAttr, defStyleRes);
        int attrsCount = typedArray.getIndexCount();
        for (int i = 0; i < attrsCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.IndexSlideBar_normalColor:
                    this.normalColor = typedArray.getColor(attr, this.normalColor);
                    break;
                case R.styleable.IndexSlideBar_selectedColor:
                    this.selectedColor = typedArray.getColor(attr, this.selectedColor);
                    break;
                case R.styleable.IndexSlideBar_letterTextSize:
                    this.textSize = typedArray.getDimensionPixelSize(attr, this.textSize);
                    break;
                case R.styleable.IndexSlideBar_touchBackground:
                    this.touchBackground = typedArray.getDrawable(attr);
                    break;
            }
        }
        typedArray.recycle();
        // Read after the styled attributes, so it holds the background given in XML.
        this.defaultBackground = getBackground();
    }

    public IndexSlideBar(Context context) {
        super(context);
        this.paint = new Paint();
    }

    public IndexSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Both a re-measure and a redraw are needed because the measured height depends on the number
     * of labels.
     */
    public void setIndexStrings(String[] indexStrings) {
        this.indexStrings = indexStrings;
        requestLayout();
        invalidate();
    }

    /**
     * setBackground exists only from API 16; older releases fall back to the deprecated
     * setBackgroundDrawable.
     */
    private void setCompatibleBackground(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    public void setTextLetterView(TextView textLetterView) {
        this.letterView = textLetterView;
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 28 labels, textSize 30, letterGap 10 and no padding give 28*30 + 27*10 = 1110
        // pixels; with no labels only the padding remains.
        int expectHeight = (this.indexStrings.length > 0 ? (this.indexStrings.length * this.textSize) + ((this.indexStrings.length - 1) * this.letterGap) : 0) + getPaddingTop() + getPaddingBottom();
        int measureHeight = expectHeight;
        // Only an AT_MOST spec can shrink the height; any other mode keeps the expected height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            measureHeight = Math.min(hSize, expectHeight);
        }
        // Width takes the larger of padding plus minimum width and the size offered by the spec.
        int measureWidth = Math.max(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        float x;
        float y;
        super.onDraw(canvas);
        if (this.indexStrings == null || this.indexStrings.length == 0) {
            return;
        }
        float theight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        int twidth = getWidth();
        // Adding one gap to the height gives every label, including the last, a slot of text plus
        // gap; in the 1110-pixel example that is (1110 + 10) / 28 = 40 pixels per slot.
        float gap = theight + this.letterGap;
        int singleHeight = ((int) gap) / this.indexStrings.length;
        for (int i = 0; i < this.indexStrings.length; i++) {
            // Paint settings are reapplied on every pass because reset() at the end of the loop
            // clears the color and fake bold set for the highlighted label.
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setAntiAlias(false);
            this.paint.setTextSize(this.textSize);
            if (i == this.selectedIndex) {
                this.paint.setColor(this.selectedColor);
                this.paint.setFakeBoldText(true);
            } else {
                this.paint.setColor(this.normalColor);
            }
            // Only the first character is measured, and its height is used as the baseline offset
            // within the slot so the glyph's top sits near the slot top.
            this.paint.getTextBounds(this.indexStrings[i], 0, 1, this.textBounds);
            float sringWidth = this.paint.measureText(this.indexStrings[i]);
            int stringHeight = this.textBounds.height();
            x = (twidth / 2) - (sringWidth / 2.0f);
            y = (singleHeight * i) + stringHeight + getPaddingTop();
            canvas.drawText(this.indexStrings[i], x, y, this.paint);
            this.paint.reset();
        }
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelected = this.selectedIndex;
        int touchedIndex;
        OnTouchingLetterChangedListener listener = this.touchListener;
        // map the touch position to a letter index
        if (y <= getPaddingTop()) {
            touchedIndex = 0;
        } else {
            // Uses the same height-plus-gap divisor as onDraw, so in the example above y = 400
            // gives 400 / 1120 * 28 = 10, the label "J". Touches below the last slot yield indexes
            // past the end, which the range check further down ignores.
            touchedIndex = (int) (((y - getPaddingTop()) / ((getHeight() + this.letterGap) - getPaddingTop() - getPaddingBottom())) * this.indexStrings.length);
        }
        // Lifting or cancelling restores the default background, clears the highlight and hides
        // letterView; every other action, such as down or move, shows touchBackground.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setCompatibleBackground(this.defaultBackground);
                this.selectedIndex = -1;
                invalidate();
                if (this.letterView != null) {
                    this.letterView.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
            default:
                setCompatibleBackground(this.touchBackground);
                // The listener and letter view update only when the finger crosses into a
                // different valid label, not on every move event.
                if (oldSelected != touchedIndex && touchedIndex >= 0 && touchedIndex < this.indexStrings.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(this.indexStrings[touchedIndex]);
                    }
                    if (this.letterView != null) {
                        this.letterView.setVisibility(View.VISIBLE);
                        this.letterView.setText(this.indexStrings[touchedIndex]);
                    }
                    this.selectedIndex = touchedIndex;
                    invalidate();
                    break;
                }
                break;
        }
        // Returning true consumes every event, so the bar keeps receiving the whole gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.touchListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
