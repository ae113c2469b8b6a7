/*
 * Generic ListView adapter that holds a list and a row layout, reuses rows through ViewHolder, and
 * hands each row with its item to the subclass's convert. The five-argument constructor turns a dp
 * height into pixels used as a minimum row height.
 */
package com.bridenix.ese.library.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridenix.ese.library.image.ImageLoader;

import java.util.List;

/**
 * 列表适配器基类，子类在 convert 里填充条目
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected int layoutId;
    protected ImageLoader loader = ImageLoader.getInstance();
    // 固定条目高度（dp），0 为布局自身高度
    private int itemHeight;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public BaseListAdapter(Context context, List<T> items, int layoutId, boolean fixedHeight, int heightDp) {
        this(context, items, layoutId);
        if (fixedHeight) {
            // e.g. 48 dp at density 2.0 gives 96 px; the cast drops any fraction.
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
        }
    }

    public abstract void convert(ViewHolder holder, T item);

    public void setItems(List<T> items) {
        // Only the reference changes; callers must call notifyDataSetChanged to redraw.
        this.items = items;
    }

    public void clear() {
        if (items != null) {
            // Clears the list object itself, which the caller may also hold.
            items.clear();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // No null check here; getCount returns 0 for a null list, so the list asks for no items
        // then.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        // setMinimumHeight only raises the height, so a taller row keeps its own size.
        if (itemHeight > 0) {
            holder.getItemView().setMinimumHeight(itemHeight);
        }
        convert(holder, getItem(position));
        return holder.getItemView();
    }
}
