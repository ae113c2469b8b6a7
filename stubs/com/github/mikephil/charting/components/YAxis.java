// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting, a renderer: plain): keeps its settings under the callers' names.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private int labelCount;
    private boolean forceLabelCount;
    private boolean b = true;
    private boolean c = true;
    private boolean i = true;
    private float f;

    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabelCount = force;
    }

    public void b(boolean b) {
        this.b = b;
    }

    public void c(boolean c) {
        this.c = c;
    }

    public void i(boolean i) {
        this.i = i;
    }

    public void f(float f) {
        this.f = f;
    }
}
