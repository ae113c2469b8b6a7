/*
 * Generic adapter that shows each item as a single TextView and supports substring filtering. The
 * constructor keeps the caller's list as items. The first filter run copies it into
 * originalValues, and every later run filters that copy, so after filtering, items points to a new
 * list of matches. getView shows a CharSequence item as it is and any other item through toString.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FilterArrayAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * Guards only the one-time copy in performFiltering, which Filter runs on a worker thread.
     */
    private final Object lock = new Object();
    private LayoutInflater inflater;
    /**
     * Null until the first filter run. After that it holds the unfiltered items, and later changes
     * to the caller's list are not seen by filtering.
     */
    private List<T> originalValues;
    private List<T> items;
    private int textViewResourceId;
    /**
     * Created once in init; getFilter always returns this same instance.
     */
    private ValueFilter filter = null;

    public FilterArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        init(context, textViewResourceId, objects);
    }

    private void init(Context context, int textViewResourceId, List<T> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.textViewResourceId = textViewResourceId;
        this.filter = new ValueFilter();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createTextView(position, convertView, parent, textViewResourceId);
    }

    private View createTextView(int position, View view, ViewGroup parent, int resource) {
        TextView text;
        // A recycled view is reused as it is, so the layout resource must have a TextView as its
        // root, or the cast fails.
        if (view == null) {
            text = (TextView) inflater.inflate(resource, parent, false);
        } else {
            text = (TextView) view;
        }
        T item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }
        return text;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // At the first run, items is still the caller's list, because publishResults has not
            // yet replaced it, so the copy holds the full data.
            if (originalValues == null) {
                synchronized (lock) {
                    originalValues = new ArrayList<T>(items);
                }
            }

            int count = originalValues.size();
            ArrayList<T> newValues = new ArrayList<T>();
            for (int i = 0; i < count; i++) {
                T value = originalValues.get(i);
                String valueText = value.toString();

                // The match is case-sensitive, and a null prefix matches nothing, so the result is
                // empty. Example: the prefix "an" keeps "Banana" but drops "ANT".
                if (valueText != null && prefix != null) {
                    if (valueText.contains(prefix)) {
                        newValues.add(value);
                    }
                }
            }

            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filtering replaces the list the adapter shows; an empty result invalidates the data
            // set instead of reporting a change.
            items = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
