/*
 * Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart v3.1.0, served only by
 * JitPack, not here), written from the app's caller (StatisticsTotalFragment) with the library's
 * public names. It draws on a Canvas: the grid background, the y axes with their labels and grid
 * lines, the x axis labels, one bar per entry (with an optional shadow and value label), the legend
 * and the description. No zooming, dragging or highlighting.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Works out a y range from the left axis and the data, shrinks a content rectangle for labels,
 * legend and x axis, then draws in a fixed order on each onDraw. Unlike MPAndroidChart, it extends
 * View, keeps no viewport between frames, and has no touch, zoom, highlighting or animation.
 */
public class BarChart extends View {

    private final float density;
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueFormatter valueFormatter = new DefaultAxisValueFormatter(1);
    private BarData mData;
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground = false;
    private boolean mPinchZoom = false;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private int mMaxVisibleCount = 100;
    private String mNoDataText = "No chart data available.";

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** Lets the chart take in changed data; call invalidate() to redraw. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Value labels are drawn only while the chart has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    private float px(float dp) {
        return dp * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(px(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        // value range of the y axes
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.mAxisMinimum : Math.min(0f, mData.getYMin());
        float yMax;
        if (mAxisLeft.isAxisMaxCustom()) {
            yMax = mAxisLeft.mAxisMaximum;
        } else {
            float top = Math.max(mData.getYMax(), yMin);
            yMax = top + (top - yMin) * mAxisLeft.getSpaceTop() / 100f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float halfBar = mData.getBarWidth() / 2f;
        float xMin = mData.getXMin() - halfBar;
        float xMax = mData.getXMax() + halfBar;
        // Both y axes use the left axis's range and labels, so bounds or a label count set on the
        // right axis are ignored, while the library gives each axis its own range.
        float[] yLabels = axisSteps(yMin, yMax, mAxisLeft.getLabelCount());

        // content rectangle: room for axis labels, legend and description
        RectF content = new RectF(getPaddingLeft() + px(4), getPaddingTop() + px(8),
                getWidth() - getPaddingRight() - px(4), getHeight() - getPaddingBottom() - px(4));
        if (mAxisLeft.isEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            content.left += labelWidth(mAxisLeft, yLabels) + px(4);
        }
        if (mAxisRight.isEnabled() && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            content.right -= labelWidth(mAxisRight, yLabels) + px(4);
        }
        if (legendShown() && !mLegend.isDrawInsideEnabled()) {
            content.bottom -= px(Math.max(mLegend.getFormSize(), mLegend.getTextSize())) + px(6);
        }
        if (mXAxis.isEnabled()) {
            float h = px(mXAxis.getTextSize()) + px(6);
            // Only TOP puts labels above; BOTTOM, BOTH_SIDED and both inside positions all draw
            // outside below, unlike the library.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) content.top += h;
            else content.bottom -= h;
        }
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mGridBackgroundColor);
            canvas.drawRect(content, paint);
        }

        drawYAxis(canvas, mAxisLeft, content, yLabels, yMin, yMax, true);
        drawYAxis(canvas, mAxisRight, content, yLabels, yMin, yMax, false);
        drawXAxis(canvas, content, xMin, xMax);
        drawBars(canvas, content, xMin, xMax, yMin, yMax);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private boolean legendShown() {
        // Form NONE hides the whole legend here, while the library only drops the form and still
        // draws the labels.
        return mLegend.isEnabled() && mLegend.getForm() != Legend.LegendForm.NONE;
    }

    private float mapX(RectF c, float x, float xMin, float xMax) {
        return c.left + (x - xMin) / (xMax - xMin) * c.width();
    }

    private float mapY(RectF c, float y, float yMin, float yMax) {
        float clamped = Math.max(yMin, Math.min(yMax, y));
        return c.bottom - (clamped - yMin) / (yMax - yMin) * c.height();
    }

    /** Label values from min to max: count evenly spaced steps, rounded to a plain number. */
    private static float[] axisSteps(float min, float max, int count) {
        // Labels start at min itself, not at a multiple of the step as in the library, and a
        // forced label count is ignored; e.g. 0 to 10 with count 6 gives step 2 and labels 0, 2, …
        // 10.
        float raw = (max - min) / Math.max(1, count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 2.5 ? 2.5 : normalized <= 5 ? 5 : 10;
        float step = (float) (nice * magnitude);
        int n = (int) Math.floor((max - min) / step + 1e-4) + 1;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = min + i * step;
        }
        return values;
    }

    private float labelWidth(YAxis axis, float[] labels) {
        paint.setTextSize(px(axis.getTextSize()));
        float w = 0;
        for (float v : labels) {
            w = Math.max(w, paint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        }
        return w;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF c, float[] labels, float yMin, float yMax, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(px(axis.getTextSize()));
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        for (float v : labels) {
            float y = mapY(c, v, yMin, yMax);
            // Grid lines come from the left axis only, so a right axis with grid lines on draws
            // none, unlike the library.
            if (axis.isDrawGridLinesEnabled() && left) {
                paint.setColor(Color.rgb(220, 220, 220));
                paint.setStrokeWidth(px(0.5f));
                canvas.drawLine(c.left, y, c.right, y, paint);
            }
            paint.setColor(axis.getTextColor());
            String text = axis.getValueFormatter().getAxisLabel(v, axis);
            paint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? (outside ? c.left - px(4) : c.left + px(4)) : (outside ? c.right + px(4) : c.right - px(4));
            canvas.drawText(text, x, y + paint.getTextSize() / 3f, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(px(1));
        float x = left ? c.left : c.right;
        canvas.drawLine(x, c.top, x, c.bottom, paint);
    }

    private void drawXAxis(Canvas canvas, RectF c, float xMin, float xMax) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(px(mXAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float first = (float) Math.ceil(xMin);
        float last = (float) Math.floor(xMax);
        float span = Math.max(1f, last - first);
        // The granularity floor applies even if granularity was never set (it defaults to 1),
        // while the library uses it only once enabled.
        float step = Math.max(mXAxis.getGranularity(), (float) Math.ceil(span / Math.max(1, mXAxis.getLabelCount() - 1)));
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        for (float v = first; v <= last + 1e-4f; v += step) {
            float x = mapX(c, v, xMin, xMax);
            if (mXAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.rgb(220, 220, 220));
                paint.setStrokeWidth(px(0.5f));
                canvas.drawLine(x, c.top, x, c.bottom, paint);
            }
            paint.setColor(mXAxis.getTextColor());
            String text = mXAxis.getValueFormatter().getAxisLabel(v, mXAxis);
            float y = top ? c.top - px(4) : c.bottom + paint.getTextSize() + px(2);
            canvas.drawText(text, x, y, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(px(1));
        float y = top ? c.top : c.bottom;
        canvas.drawLine(c.left, y, c.right, y, paint);
    }

    private void drawBars(Canvas canvas, RectF c, float xMin, float xMax, float yMin, float yMax) {
        float halfBar = mData.getBarWidth() / 2f;
        // Labels show while the count is at most the maximum, while the library needs it strictly
        // below.
        boolean drawValues = mData.getEntryCount() <= mMaxVisibleCount;
        float base = mapY(c, Math.max(0f, yMin), yMin, yMax);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = mapX(c, e.getX() - halfBar, xMin, xMax);
                float right = mapX(c, e.getX() + halfBar, xMin, xMax);
                if (mDrawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, c.top, right, c.bottom, paint);
                }
                float top = mapY(c, e.getY(), yMin, yMax);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                if (drawValues && set.isDrawValuesEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(px(mData.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    float y = mDrawValueAboveBar ? Math.min(top, base) - px(3) : Math.min(top, base) + paint.getTextSize() + px(2);
                    canvas.drawText(valueFormatter.getFormattedValue(e.getY()), (left + right) / 2f, y, paint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legendShown()) {
            return;
        }
        float form = px(mLegend.getFormSize());
        paint.setTextSize(px(mLegend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float x = getPaddingLeft() + px(4);
        // Horizontal alignment and orientation are ignored: entries run in one row from the left,
        // and CENTER is drawn at the bottom.
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? getPaddingTop() + px(4) + Math.max(form, paint.getTextSize())
                : getHeight() - getPaddingBottom() - px(4);
        for (IBarDataSet set : mData.getDataSets()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, y - form / 2f, form / 2f, paint);
            } else if (mLegend.getForm() != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, y - form, x + form, y, paint);
            }
            x += form + px(3);
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + px(mLegend.getXEntrySpace());
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mDescription.getTextColor());
        paint.setTextSize(px(mDescription.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - getPaddingRight() - px(4), getHeight() - getPaddingBottom() - px(4), paint);
    }
}
