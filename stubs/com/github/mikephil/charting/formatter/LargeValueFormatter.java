// Stand-in for MPAndroidChart's LargeValueFormatter (com.github.mikephil.charting, a renderer: plain): keeps the unit shown with the values.
package com.github.mikephil.charting.formatter;

public class LargeValueFormatter {
    private String unit;

    public void setAppendix(String unit) {
        this.unit = unit;
    }
}
