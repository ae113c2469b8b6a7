// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting, a renderer: plain): the values of one line and its look.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.LargeValueFormatter;

import java.util.List;

/**
 * Entries and styling are only stored; the real LineDataSet's min and max values, entry lookups
 * and drawing are absent.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private float lineWidth;
    private float circleSize;
    private int circleColor;
    private int valueTextColor;
    private int lineColor;
    private boolean filled;
    private int fillColor;
    private LargeValueFormatter formatter;
    private float valueTextSize;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void setColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setDrawFilled(boolean filled) {
        this.filled = filled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setValueFormatter(LargeValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }
}
