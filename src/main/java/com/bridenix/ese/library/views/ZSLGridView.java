/*
 * Passes the width spec through but replaces the height spec with AT_MOST Integer.MAX_VALUE >> 2,
 * so the grid measures to the full height of all its rows and leaves scrolling to an enclosing
 * view.
 */
package com.bridenix.ese.library.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决滑动矛盾的gridview
 */

public class ZSLGridView extends GridView {

    public ZSLGridView(Context context) {
        super(context);
    }

    public ZSLGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSLGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZSLGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size, 536870911, inside the 30 bits a MeasureSpec has for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
