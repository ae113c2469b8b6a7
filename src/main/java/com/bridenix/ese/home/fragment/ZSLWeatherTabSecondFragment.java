/*
 * Shows the second weather tab as a line chart. createView inflates fragment_tab_2 and finds the
 * LineChart, then builds its data and styling through ChartHelper and sizes it to 83 dp tall with
 * a 10 dp bottom margin. Unlike the other tabs, all setup happens in createView, and
 * onViewInflated only defers to the base class.
 */
package com.bridenix.ese.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseFragment;
import com.bridenix.ese.home.helper.ChartHelper;
import com.bridenix.ese.library.image2.CommonUtils;

public class ZSLWeatherTabSecondFragment extends ZSLBaseFragment {
    private View rootView;
    private LineChart chart;
    private LineData chartData;

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_2, null);
        chart = (LineChart) rootView.findViewById(R.id.mLineChar);
        setupChart();
        // LinearLayout params assume the chart's parent in fragment_tab_2 is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 83f));
        params.bottomMargin = CommonUtils.dpToPx(activity, 10f);
        chart.setLayoutParams(params);
        return rootView;
    }

    @Override
    protected void initView() {

    }

    /**
     * Nine x labels are paired with an empty value array, so createLineData keeps min(9, 0) = 0
     * points and the chart gets nine x slots with no plotted entries. The data must be built
     * before initChart, because initChart is what attaches it to the chart.
     */
    private void setupChart() {
        //设置X轴的标签
        String[] xLable = {"", "", "", "", "", "", "", "", ""};
        //设置Y轴对应标签的值
        float[] yVlues = {};

        //将X，Y轴的值添加到创建的线性图数据chartData中
        chartData = ChartHelper.createLineData(activity, chart, xLable, yVlues);

        //初始化Chart
        ChartHelper.initChart(chart, chartData, activity);
    }
}
