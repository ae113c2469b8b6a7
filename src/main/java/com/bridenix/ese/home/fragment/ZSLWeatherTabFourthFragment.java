/*
 * Builds the fourth weather tab: createView inflates fragment_tab_4 and keeps its grid, and
 * onViewInflated fills that grid with six fixed name and content entries through
 * WeatherTab4Adapter. The grid field is only assigned in createView, so onViewInflated depends on
 * that call coming first. Click handling and initView do nothing.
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
import com.bridenix.ese.home.adapter.WeatherTab4Adapter;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.networkservice.module.TestWeatherTab4;

import java.util.ArrayList;
import java.util.List;

public class ZSLWeatherTabFourthFragment extends ZSLBaseFragment {
    private View rootView;
    private GridView gridView;

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // Six entries are built the same way, with only name and content set on each. Adding or
        // removing a block changes the number of items the adapter is given.
        List<TestWeatherTab4> list = new ArrayList<>();
        TestWeatherTab4 test1 = new TestWeatherTab4();
        test1.setName("");
        test1.setContent("");

        list.add(test1);


        TestWeatherTab4 test2 = new TestWeatherTab4();
        test2.setName("");
        test2.setContent("");

        list.add(test2);

        TestWeatherTab4 test3 = new TestWeatherTab4();
        test3.setName("");
        test3.setContent("");

        list.add(test3);

        TestWeatherTab4 test4 = new TestWeatherTab4();
        test4.setName("");
        test4.setContent("");
        list.add(test4);

        TestWeatherTab4 test5 = new TestWeatherTab4();
        test5.setName("");
        test5.setContent("");


        list.add(test5);




        TestWeatherTab4 test6 = new TestWeatherTab4();
        test6.setName("");
        test6.setContent("");

        list.add(test6);

        // The grid height is fixed at 93 dp through LinearLayout params, so the grid's parent in
        // fragment_tab_4 must be a LinearLayout for these params to apply.
        WeatherTab4Adapter adapter = new WeatherTab4Adapter(activity, list, R.layout.item_fragment_tab_4);
        gridView.setAdapter(adapter);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 93f)));
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_4, null);
        gridView = (GridView) rootView.findViewById(R.id.fourth_gridview);
        return rootView;
    }

    @Override
    protected void initView() {

    }
}
