/*
 * String adapter for a drop-down list with substring filtering. originalItems and displayItems
 * start as the same caller list. Filtering always reads originalItems and publishes a new list of
 * matches into displayItems, which getCount, getItem and getView read. The filter is created on
 * first request and reused.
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

public class StringSpinnerAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<String> originalItems;
    private List<String> displayItems;
    private SpinnerFilter filter = null;

    public StringSpinnerAdapter(Context context, List<String> items) {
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
        // CommonUtils.dpToPx. The holder is kept in the view tag so that recycled rows skip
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

    private class SpinnerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            int count = originalItems.size();

            ArrayList<String> newItems = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String value = originalItems.get(i);
                if (value != null && constraint != null) {
                    // The lowercase and uppercase forms of the constraint are tested, which is not
                    // a case-insensitive match: "Ab" matches "xaby" and "XABY" but not "Ab"
                    // itself. A null constraint matches nothing.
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
            // Only displayItems is replaced, so the next filter run starts again from the full
            // original list. An empty result invalidates the data set rather than reporting a
            // change.
            displayItems = (List<String>) results.values;
            if (displayItems.size() > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    class SpinnerViewHolder {
        TextView nameView;
    }
}
