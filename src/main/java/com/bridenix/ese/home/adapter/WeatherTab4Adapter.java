/*
 * Binds each TestWeatherTab4 item to a two-column row, with the name in the left text view and the
 * content in the right one, using the three-argument BaseListAdapter constructor.
 */
package com.bridenix.ese.home.adapter;

import android.content.Context;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.module.TestWeatherTab4;

import java.util.List;

public class WeatherTab4Adapter extends BaseListAdapter<TestWeatherTab4> {
    private Context context;

    public WeatherTab4Adapter(Context context, List<TestWeatherTab4> list, int resource) {
        super(context, list, resource);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, TestWeatherTab4 item) {
        holder.setText(R.id.left, item.getName());
        holder.setText(R.id.right, item.getContent());
    }
}
