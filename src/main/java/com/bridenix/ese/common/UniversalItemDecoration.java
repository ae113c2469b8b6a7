/*
 * Draws a bottom divider under each RecyclerView item, chosen per adapter position by the
 * subclass. getItemOffsets reserves the decoration's bottom height below the item and onDraw
 * paints into that same strip, so both must see the same decoration for a position. A null
 * decoration leaves no gap and draws nothing.
 */
package com.bridenix.ese.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线:每一项的分割线由getDecoration给出
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    public abstract BaseDecoration getDecoration(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        BaseDecoration decoration = getDecoration(parent.getChildAdapterPosition(view));
        if (decoration != null) {
            // Only the bottom inset is set; left, top and right stay zero.
            outRect.set(0, 0, 0, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            BaseDecoration decoration = getDecoration(parent.getChildAdapterPosition(child));
            if (decoration != null) {
                // The rectangle spans the child's width from its bottom edge down by
                // decoration.bottom pixels, e.g. a child ending at y=200 with bottom 2 fills y 200
                // to 202.
                decoration.draw(c, child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + decoration.bottom);
            }
        }
    }

    public static class BaseDecoration {
        public int bottom;

        /**
         * The base draw paints nothing, so a plain BaseDecoration only leaves a gap.
         */
        public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        }
    }

    /**
     * 纯色分割线,color为0时不画
     */
    public static class SolidDecoration extends BaseDecoration {
        public int color;

        @Override
        public void draw(Canvas canvas, int left, int top, int right, int bottom) {
            // A color of 0 skips drawing but the gap from getItemOffsets remains; a new Paint is
            // made on every call.
            if (color != 0) {
                Paint paint = new Paint();
                paint.setColor(color);
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
