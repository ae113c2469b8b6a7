/*
 * Fills rows from TestWeatherTab3 items with a name, content text and an image, and hides the
 * divider line on the last row.
 */
package com.bridenix.ese.home.adapter;

import android.content.Context;
import android.view.View;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.module.TestWeatherTab3;

import java.util.List;

public class WeatherTab3Adapter extends BaseListAdapter<TestWeatherTab3> {

    private Context context;
    /**
     * Holds the list passed to the constructor so that convert can compare positions against its
     * size.
     */
    private List<TestWeatherTab3> tabs;

    public WeatherTab3Adapter(Context context, List<TestWeatherTab3> list, int resource) {
        super(context, list, resource, true, 93);
        this.context = context;
        this.tabs = list;
    }

    @Override
    public void convert(ViewHolder holder, TestWeatherTab3 item) {
        holder.setText(R.id.third_name, item.getName());
        holder.setText(R.id.third_tv, item.getContent());
        holder.loadImage(R.id.third_iv, item.getIv());
        // 最后一项不显示分割线
        if (holder.getPosition() == tabs.size() - 1) {
            holder.setVisibility(R.id.line, View.GONE);
        } else {
            holder.setVisibility(R.id.line, View.VISIBLE);
        }

    }
}
