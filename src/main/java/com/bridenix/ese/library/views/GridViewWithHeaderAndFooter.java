/*
 * Grid view that can add footer rows below its data, each footer filling a whole row.
 * addFooterView wraps the view in a frame sized to the grid's inner width, then re-sets any
 * adapter. setAdapter keeps the caller's adapter and gives the grid a FooterAdapter around it.
 * FooterAdapter pads the data to whole rows with invisible cells, then gives each footer one row,
 * with the footer in its first cell and blanks in the rest.
 */
package com.bridenix.ese.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加底部视图的 GridView：底部视图独占一整行
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<FrameLayout> footers = new ArrayList<>();
    private ListAdapter original;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The grid passes a column-width spec; replacing it with the grid's inner width
                // lets the footer in its row's first cell span the whole row.
                int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(view);
        footers.add(row);
        if (original != null) {
            // Re-wrapping the adapter makes the grid recount cells and show the new footer.
            setAdapter(original);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        original = adapter;
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwarding these events keeps the padded count in step with the wrapped data.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        // 数据补齐整行后，底部视图从新的一行开始
        private int dataCells() {
            // For 7 items in 3 columns this gives (7 + 2) / 3 * 3 = 9; max(1, ...) keeps the
            // division valid if no positive column count is reported.
            int columns = Math.max(1, getNumColumns());
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return dataCells() + footers.size() * Math.max(1, getNumColumns());
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the grid ask isEnabled per position, which rejects padding and
            // footer cells.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // The ignore type keeps padding and footer cells out of the grid's view recycling.
            return position < adapter.getCount() ? adapter.getItemViewType(position) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int columns = Math.max(1, getNumColumns());
            int footer = position - dataCells();
            // With 9 data cells and 3 columns, position 9 maps to footer 0 and position 12 to
            // footer 1. Positions 10 and 11, and the padding cells 7 and 8, get blanks.
            if (footer >= 0 && footer % columns == 0) {
                return footers.get(footer / columns);
            }
            View blank = new View(parent.getContext());
            blank.setVisibility(INVISIBLE);
            return blank;
        }
    }
}
