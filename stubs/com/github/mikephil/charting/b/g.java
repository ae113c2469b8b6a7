// Stand-in for MPAndroidChart's value formatter (com.github.mikephil.charting, a renderer: plain): keeps the unit shown with the values.
package com.github.mikephil.charting.b;

public class g {
    private String unit;

    public void a(String unit) {
        this.unit = unit;
    }
}
