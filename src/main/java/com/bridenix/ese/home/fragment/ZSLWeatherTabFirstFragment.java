/*
 * Builds the first weather tab: createView inflates fragment_tab_1 and keeps its grid and wrapping
 * linear container in fields, then onViewInflated fills the grid with five fixed entries through
 * WeatherTab1Adapter. onViewInflated also pins both views to a 93 dp height. Because the grid and
 * container fields are only assigned in createView, onViewInflated depends on createView having
 * run first, or it fails on a null view. Click handling and initView do nothing.
 */
package com.bridenix.ese.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseFragment;
import com.bridenix.ese.home.adapter.WeatherTab1Adapter;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.networkservice.module.TestWeatherTab1;

import java.util.ArrayList;
import java.util.List;

public class ZSLWeatherTabFirstFragment extends ZSLBaseFragment {
    private View rootView;
    private GridView gridView;
    private LinearLayout container;

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // Each entry sets the same five fields: name, date, icon, weather and weather_gap. The
        // text fields get identical values in every entry, and only the icon resource differs
        // between the five items.
        List<TestWeatherTab1> list = new ArrayList<>();
        TestWeatherTab1 w1 = new TestWeatherTab1();
        w1.setName("");
        w1.setDate("");
        w1.setIv(R.mipmap.zhongyuzhuanqing);
        w1.setWeather("");
        w1.setWeather_gap("");

        list.add(w1);


        TestWeatherTab1 w2 = new TestWeatherTab1();
        w2.setName("");
        w2.setDate("");
        w2.setIv(R.mipmap.duoyunzhuanqing);
        w2.setWeather("");
        w2.setWeather_gap("");
        list.add(w2);


        TestWeatherTab1 w3 = new TestWeatherTab1();
        w3.setName("");
        w3.setDate("");
        w3.setIv(R.mipmap.qingtian);
        w3.setWeather("");
        w3.setWeather_gap("");
        list.add(w3);

        TestWeatherTab1 w4 = new TestWeatherTab1();
        w4.setName("");
        w4.setDate("");
        w4.setIv(R.mipmap.xue);
        w4.setWeather("");
        w4.setWeather_gap("");
        list.add(w4);

        TestWeatherTab1 w5 = new TestWeatherTab1();
        w5.setName("");
        w5.setDate("");
        w5.setIv(R.mipmap.duoyunzhuanqing);
        w5.setWeather("");
        w5.setWeather_gap("");
        list.add(w5);

        // The adapter receives the list together with the per-item layout, and the order of the
        // adds above is the order it is given.
        WeatherTab1Adapter adapter = new WeatherTab1Adapter(activity, list, R.layout.item_fragment_tab_1);
        gridView.setAdapter(adapter);

        // Both views get LinearLayout params, which assumes their parent in fragment_tab_1 is a
        // LinearLayout. The shared 93 dp height is converted to pixels for the current activity.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 93f)));

        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 93f)));
    }


    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid and container are looked up once here and stored so onViewInflated can use them
        // without searching the tree again.
        rootView = inflater.inflate(R.layout.fragment_tab_1, null);
        gridView = (GridView) rootView.findViewById(R.id.tab_1_gridview);
        this.container = (LinearLayout) rootView.findViewById(R.id.container);
        return rootView;
    }

    @Override
    protected void initView() {

    }
}
