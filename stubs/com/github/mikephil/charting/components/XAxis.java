// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting, a renderer: plain): keeps its settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private int gridColor;
    private boolean drawAxisLine = true;

    public void a(XAxisPosition position) {
        this.position = position;
    }

    public void b(int gridColor) {
        this.gridColor = gridColor;
    }

    public void f(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }
}
