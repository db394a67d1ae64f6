// Stand-in for MPAndroidChart: the selected value; on a pie, getX() is the slice index.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
