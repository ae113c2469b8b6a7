// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting, a renderer: plain): shown or not.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
