/*
 * Stand-in for RecyclerView-FlexibleDivider's
 * com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration (no Maven registry serves
 * the library): a line of the builder's colour, the library's default 2px thick, under each item
 * of a vertical list, and under the last one only when showLastDivider() was asked for.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;

    private final Paint paint = new Paint();
    private final boolean showLastDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStrokeWidth(DEFAULT_SIZE);
        showLastDivider = builder.showLastDivider;
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        return showLastDivider || position < adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float y = child.getBottom() + params.bottomMargin + DEFAULT_SIZE / 2f + child.getTranslationY();
            c.drawLine(left + child.getTranslationX(), y, right + child.getTranslationX(), y, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent.getChildAdapterPosition(view), parent)) {
            outRect.set(0, 0, 0, DEFAULT_SIZE);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class Builder {
        private int color;
        private boolean showLastDivider = false;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
