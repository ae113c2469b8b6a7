// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting, a renderer: plain): the x labels and the lines of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xValues;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xValues, List<LineDataSet> dataSets) {
        this.xValues = xValues;
        this.dataSets = dataSets;
    }
}
