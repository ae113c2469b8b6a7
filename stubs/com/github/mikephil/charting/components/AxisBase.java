// Stand-in for MPAndroidChart's axis base (com.github.mikephil.charting, a renderer: plain): the settings both axes share.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private int textColor;
    private float textSize;
    private int lineColor;
    private boolean drawLabels = true;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setAxisLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
