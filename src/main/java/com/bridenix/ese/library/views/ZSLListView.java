/*
 * Replaces the height spec with AT_MOST 536870911 (Integer.MAX_VALUE >> 2, which fits a
 * MeasureSpec's 30 size bits), so the list measures to the full height of all its items and leaves
 * scrolling to an enclosing view.
 */
package com.bridenix.ese.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 解决冲突的listview
 */

public class ZSLListView extends ListView {

    public ZSLListView(Context context) {
        super(context);
    }

    public ZSLListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSLListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
