/*
 * Mutable x and y pair for a touch position; set updates both so one instance can be reused across
 * events.
 */
package com.bridenix.ese.library.handWriting;

/**
 * 手写时的触摸点
 */
public class TouchPoint {
    private float x;
    private float y;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
