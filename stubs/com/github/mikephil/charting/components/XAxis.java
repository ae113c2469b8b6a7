// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting, a renderer: plain): keeps its settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only BOTTOM exists here; MPAndroidChart's enum also has TOP and other positions.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private int gridColor;
    private boolean drawAxisLine = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }
}
