/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, served only by JitPack, not
 * here), written from the app's caller (StatisticsTotalFragment) with the library's public names.
 * The data sets a bar chart shows, with the bar width (in x units) and value text size.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85f;
    private float mValueTextSize = 10f;
    private float yMin, yMax, xMin, xMax;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<>() : dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    /** Recomputes the value bounds after the sets changed. */
    public void notifyDataChanged() {
        boolean first = true;
        for (IBarDataSet set : mDataSets) {
            if (set.getEntryCount() == 0) continue;
            if (first) {
                yMin = set.getYMin(); yMax = set.getYMax(); xMin = set.getXMin(); xMax = set.getXMax();
                first = false;
            } else {
                yMin = Math.min(yMin, set.getYMin()); yMax = Math.max(yMax, set.getYMax());
                xMin = Math.min(xMin, set.getXMin()); xMax = Math.max(xMax, set.getXMax());
            }
        }
        if (first) {
            yMin = yMax = xMin = xMax = 0f;
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (IBarDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Size of the value labels, in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }
}
