/*
 * Fills weather list rows from TestWeatherTab1 items. Name, date, weather text and temperature
 * range go into text views, the icon is loaded into an image view, and the row background depends
 * on the item's position.
 */
package com.bridenix.ese.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.module.TestWeatherTab1;

import java.util.List;

public class WeatherTab1Adapter extends BaseListAdapter<TestWeatherTab1> {
    private Context context;

    public WeatherTab1Adapter(Context context, List<TestWeatherTab1> list, int resource) {
        super(context, list, resource, true, 93);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, TestWeatherTab1 item) {
        holder.setText(R.id.today_name, item.getName());
        holder.setText(R.id.today_date, item.getDate());
        holder.loadImage(R.id.weather_iv_today, item.getIv());
        holder.setText(R.id.weather_1, item.getWeather());
        holder.setText(R.id.temperature_gap, item.getWeather_gap());

        // The cast requires the row layout's root view to be a RelativeLayout; any other root type
        // throws ClassCastException here.
        RelativeLayout rl = (RelativeLayout) holder.getItemView();
        // Both branches set a background so that a row view shown at another position does not
        // keep the previous one: position 0 gets a solid colour and every other position the
        // mipmap image.
        if (holder.getPosition() == 0) {
            rl.setBackgroundColor(ContextCompat.getColor(context, R.color.weather_bg));
        } else {
            rl.setBackgroundResource(R.mipmap.weather_tab_1_bg);
        }
    }
}
