/*
 * String adapter for a drop-down list with filtering that also reports whether a filter run found
 * anything. originalItems and displayItems start as the same caller list; filtering always reads
 * originalItems and publishes a new list into displayItems, which getCount, getItem and getView
 * read. After the adapter is notified, an optional FilterResultListener gets onResultsFound or
 * onNoResults.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.image2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加监听的spinner适配器,如果你想在没有查询结果之后做点什么，那么可以用这个适配器
 */

public class NotifyingSpinnerAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<String> originalItems;
    private List<String> displayItems;
    private SpinnerFilter filter = null;
    /**
     * May stay null, in which case results are published with no callback.
     */
    private FilterResultListener listener;

    public NotifyingSpinnerAdapter(Context context, List<String> items) {
        super();
        this.context = context;
        this.originalItems = items;
        this.displayItems = items;
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        // Rows inflate spiner_item_layout with the text view's height forced to 40dp through
        // CommonUtils.dpToPx. The holder is stored in the view's tag so that recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new SpinnerViewHolder();
            convertView = View.inflate(context, R.layout.spiner_item_layout, null);

            holder.nameView = convertView.findViewById(R.id.textView);
            holder.nameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 40.0F)));
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        holder.nameView.setText(displayItems.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first call and the same one is returned after that.
        if (null == filter) {
            filter = new SpinnerFilter();
        }
        return filter;
    }

    public void setFilterResultListener(FilterResultListener listener) {
        this.listener = listener;
    }

    private class SpinnerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            int count = originalItems.size();

            ArrayList<String> newItems = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String value = originalItems.get(i);
                if (value != null && constraint != null) {
                    // The test checks for the all-lowercase and the all-uppercase form of the
                    // constraint, which is not a case-insensitive match. Example: the constraint
                    // "Ab" matches "xaby" and "XABY" but neither "xAby" nor "Ab" itself. A null
                    // constraint matches nothing.
                    if (value.contains(constraint.toString().toLowerCase())
                            || value.contains(constraint.toString().toUpperCase())) {
                        newItems.add(value);
                    }
                }
            }

            filterResults.values = newItems;
            filterResults.count = newItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // originalItems is never replaced, so each later filter starts again from the full
            // list. The listener runs after notify, so by then the adapter already shows the new
            // items.
            displayItems = (List<String>) results.values;
            if (displayItems.size() > 0) {
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onResultsFound();
                }
            } else {
                notifyDataSetInvalidated();
                if (listener != null) {
                    listener.onNoResults();
                }
            }
        }
    }

    /**
     * Callback for a filter result, called from publishResults once the list shown has been
     * replaced.
     */
    public interface FilterResultListener {
        void onResultsFound();
        void onNoResults();
    }

    class SpinnerViewHolder {
        TextView nameView;
    }
}
