// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting, a renderer: plain): the values of one line and its look.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.b.g;

import java.util.List;

public class m {
    private final List<Entry> entries;
    private final String label;
    private float lineWidth;
    private float circleSize;
    private int circleColor;
    private int vertexColor;
    private int lineColor;
    private boolean filled;
    private int fillColor;
    private g formatter;
    private float valueTextSize;

    public m(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void d(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void b(float circleSize) {
        this.circleSize = circleSize;
    }

    public void l(int circleColor) {
        this.circleColor = circleColor;
    }

    public void b(int vertexColor) {
        this.vertexColor = vertexColor;
    }

    public void c(int lineColor) {
        this.lineColor = lineColor;
    }

    public void d(boolean filled) {
        this.filled = filled;
    }

    public void n(int fillColor) {
        this.fillColor = fillColor;
    }

    public void a(g formatter) {
        this.formatter = formatter;
    }

    public void c(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }
}
