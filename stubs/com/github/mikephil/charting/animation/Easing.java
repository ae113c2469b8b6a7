// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting, a renderer: plain): the animation curves.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear
    }
}
