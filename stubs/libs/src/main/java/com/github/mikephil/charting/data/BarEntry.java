/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, served only by JitPack, not
 * here), written from the app's caller (StatisticsTotalFragment) with the library's public names.
 * One bar: its x position and its height.
 */
package com.github.mikephil.charting.data;

public class BarEntry {

    private float x;
    private float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
