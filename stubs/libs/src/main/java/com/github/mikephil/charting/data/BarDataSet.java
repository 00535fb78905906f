/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, served only by JitPack, not
 * here), written from the app's caller (StatisticsTotalFragment) with the library's public names.
 * A labelled, coloured set of bars.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounds are recomputed from the list on every call, unlike the library, which caches them until
 * notifyDataSetChanged.
 */
public class BarDataSet implements IBarDataSet {

    private List<BarEntry> mEntries;
    private final String mLabel;
    private int mColor = 0xFF8CEAFF;
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<>() : yVals;
        mLabel = label;
    }

    public void setValues(List<BarEntry> values) {
        mEntries = values == null ? new ArrayList<>() : values;
    }

    public void clear() {
        mEntries.clear();
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mEntries) min = Math.min(min, e.getY());
        // Empty gives 0 here; the library leaves the min at Float.MAX_VALUE and the max at
        // -Float.MAX_VALUE.
        return mEntries.isEmpty() ? 0f : min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mEntries) max = Math.max(max, e.getY());
        return mEntries.isEmpty() ? 0f : max;
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mEntries) min = Math.min(min, e.getX());
        return mEntries.isEmpty() ? 0f : min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mEntries) max = Math.max(max, e.getX());
        return mEntries.isEmpty() ? 0f : max;
    }
}
