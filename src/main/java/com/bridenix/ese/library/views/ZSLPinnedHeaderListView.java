/*
 * List view that draws a floating group header over its top edge. The header view is never added
 * as a child. onMeasure measures it, onLayout places it at the top and refreshes it for the first
 * visible row, and dispatchDraw paints it after the list's own children. updatePinnedHeader asks
 * the adapter for a state and moves the header up when the next group reaches it.
 */
package com.bridenix.ese.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头部固定在顶部的列表
 */
public class ZSLPinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        //0: 不显示头部, 1: 显示头部, 2: 头部被下一组推上去
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderAdapter adapter;
    private View header;
    private boolean headerVisible;
    private int headerWidth, headerHeight;

    public ZSLPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeader(View view) {
        header = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement PinnedHeaderAdapter or this cast throws. A null adapter
        // passes the cast and makes updatePinnedHeader return early.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
            headerWidth = header.getMeasuredWidth();
            headerHeight = header.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) {
            header.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    public void updatePinnedHeader(int position) {
        if (header == null || adapter == null) {
            return;
        }
        int state = adapter.getPinnedHeaderState(position);
        headerVisible = state != 0;
        if (state == 0) {
            return;
        }
        int y = 0;
        View first = getChildAt(0);
        // State 2 pushes the header up by the overlap: with a 60-pixel header and the first row
        // ending at 40, y is -20.
        if (state == 2 && first != null && first.getBottom() < headerHeight) {
            y = first.getBottom() - headerHeight;
        }
        adapter.configurePinnedHeader(header, position, 255);
        // The header is laid out again only when its offset changes, not on every update.
        if (header.getTop() != y) {
            header.layout(0, y, headerWidth, headerHeight + y);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && header != null) {
            drawChild(canvas, header, getDrawingTime());
        }
    }
}
