/*
 * Static helpers that turn an x-label array and a y-value array into MPAndroidChart LineData and
 * style a LineChart with white lines, labels and fill over theme background colours. Callers build
 * data with createLineData first and then pass it to initChart. initChart attaches the data,
 * limits the visible range, configures both axes, hides the legend and runs a 2000 ms linear x
 * animation. The data-set label is a static field shared by every caller and read at build time,
 * so setDataLabel must be called before createLineData to take effect.
 */
package com.bridenix.ese.home.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.bridenix.ese.R;

import java.util.ArrayList;

public class ChartHelper {
    private static String dataLabel = null;
    private static String unit = null;

    public ChartHelper() {
    }

    public static LineData createLineData(Context context, LineChart chart, String[] xValues, float dataValues[]) {
        //X轴上面需要显示的数据
        ArrayList<String> xVals = new ArrayList<String>();
        // Every label is kept, even one with no matching value, so the x axis can have more slots
        // than plotted points.
        for (int i = 0; i < xValues.length; ++i) {
            xVals.add(xValues[i]);
        }

        //Y轴的数据，只取两组都有值的部分
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Only the overlapping prefix is plotted. With 9 labels and 5 values, count is 5 and the
        // entries sit at x indexes 0 to 4. With no values, the data set is empty. Each Entry holds
        // the value and its x index.
        int count = Math.min(xValues.length, dataValues.length);
        for (int i = 0; i < count; i++) {
            yVals.add(new Entry(dataValues[i], i));
        }

        //y轴数据集
        LineDataSet dataSet = new LineDataSet(yVals, dataLabel);

        //设置曲线宽度
        dataSet.setLineWidth(1.75f);
        dataSet.setCircleSize(3.0f);
        //设置折线圆圈颜色
        dataSet.setCircleColor(ContextCompat.getColor(context, R.color.white));
        //设置曲线顶点颜色
        dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.white));
        //设置折线曲线颜色
        dataSet.setColor(ContextCompat.getColor(context, R.color.white));
        // The area under the line is filled in the same white used for the line.
        dataSet.setDrawFilled(true);
        //数据区域下线的填充颜色
        dataSet.setFillColor(ContextCompat.getColor(context, R.color.white));
        //设置曲线顶点所显示的数据以及单位
        LargeValueFormatter formatter = new LargeValueFormatter();

        //曲线上数据显示,此处设置为不显示
        formatter.setAppendix("");

        dataSet.setValueFormatter(formatter);
        //设置曲线顶点显示数据文字大小
        dataSet.setValueTextSize(8f);

        // The single data set is wrapped in a list so that LineData pairs it with the full label
        // list.
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(dataSet);
        //创建折线图数据集
        LineData data = new LineData(xVals, sets);
        return data;
    }


    public static void initChart(LineChart chart, LineData chartData, Context context) {
        chart.setDrawBorders(false);  //是否在折线图上添加边框

        //数据描述
        chart.setDescription("");

        //不显示网格背景
        chart.setDrawGridBackground(false);
        // This colour only shows if grid background drawing, switched off just above, is turned
        // on.
        chart.setGridBackgroundColor(ContextCompat.getColor(context, R.color.weather_bg_4));
        //可拖拽
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        //双指缩放
        chart.setPinchZoom(false);


        chart.setBackgroundColor(ContextCompat.getColor(context, R.color.weather_bg));

        // At most nine x positions are visible at once, which matches the nine labels the second
        // tab passes in.
        chart.setData(chartData);
        //设置最大可见数量
        chart.setVisibleXRange(0, 9);
        //自定义X轴
        configureXAxis(chart, context);


        configureYAxis(chart, context);

        //不显示图例
        hideLegend(chart, context);

        //动画
        chart.animateX(2000, Easing.EasingOption.Linear);
        // invalidate redraws the chart once every setting above has been applied.
        chart.invalidate();
    }

    private static void hideLegend(LineChart chart, Context context) {
        chart.getLegend().setEnabled(false);
    }

    private static void configureYAxis(LineChart chart, Context context) {
        YAxis yAxis = chart.getAxisLeft();
        YAxis yAxisRight = chart.getAxisRight();

        //setLabelCount是改变y轴坐标显示数据个数的，就是要显示几个数据,比如y轴坐标显示3，4，5，6，7 ，共5个数据。第二个参数true表示强制设置显示数量
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.white));
        yAxis.setTextSize(6f);
        // The label count is forced to four, whatever range the data covers.
        yAxis.setLabelCount(4, true);
        yAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.weather_bg_4));
        yAxis.b(false);


        yAxis.i(false);
        yAxis.f(7f);

        yAxisRight.b(false);
        // Right-axis labels are hidden, so only the left axis shows values.
        yAxisRight.setDrawLabels(false);
        yAxisRight.c(false);
    }


    private static void configureXAxis(LineChart chart, Context context) {
        //设置X轴数据的位置
        XAxis xAxis = chart.getXAxis();
        // The axis is placed at the bottom, but setDrawLabels(false) below hides its labels; the
        // grid and axis line colours still apply.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        xAxis.setTextColor(ContextCompat.getColor(context, R.color.white));
        xAxis.setTextSize(6f);
        //设置折线图X轴垂直网格线的颜色
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.weather_bg_4));
        //设置 X轴 底部颜色
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.weather_bg_4));
        //是否绘制X轴上的对应值(即：标签)
        xAxis.setDrawLabels(false);
        //是否绘制坐标轴的线,即含有坐标的那条线（纵轴）
        xAxis.setDrawAxisLine(true);
    }

    /**
     * Changes the label for every data set built afterwards. Data sets built before the call keep
     * the label they were created with.
     */
    public static void setDataLabel(String dataLabel) {
        ChartHelper.dataLabel = dataLabel;
    }

    public static void setUnit(String unit) {
        ChartHelper.unit = unit;
    }
}
