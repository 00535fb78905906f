/*
 * Stand-in for TickSeekBar (com.github.warkiz.tickseekbar:tickseekbar, served only by JCenter, not
 * here). A seek bar drawn on a Canvas: a track, its filled part, tick marks and a thumb; dragging
 * or tapping moves the progress, which snaps to the nearest tick when there are ticks. Written from
 * the app's callers (OnBoardingActivity: setProgress, setTickCount); range 0..100 as the library's
 * default.
 */
package com.warkiz.tickseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class TickSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private int tickCount = 0;

    public TickSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to View: the library's own XML attributes (tick count, min, max, colours
     * and the like) are not read here, so layout settings for them do nothing, and the colours
     * come only from the theme accent or the fixed grey.
     */
    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        int accent = themeColor(context, android.R.attr.colorAccent, 0xFF3F51B5);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accent);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(accent);
        thumbPaint.setColor(accent);
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(0, tickCount);
        invalidate();
    }

    private float thumbRadius() {
        return 7 * density;
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (2 * thumbRadius() + getPaddingTop() + getPaddingBottom() + 4 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = trackStart();
        float end = trackEnd();
        float x = start + (end - start) * (progress - min) / (max - min);
        canvas.drawLine(start, y, end, y, trackPaint);
        canvas.drawLine(start, y, x, y, progressPaint);
        if (tickCount > 1) {
            for (int i = 0; i < tickCount; i++) {
                float tx = start + (end - start) * i / (tickCount - 1);
                tickPaint.setColor(tx <= x ? progressPaint.getColor() : trackPaint.getColor());
                canvas.drawCircle(tx, y, 3 * density, tickPaint);
            }
        }
        canvas.drawCircle(x, y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackEnd() <= trackStart()) {
            return false;
        }
        float fraction = (event.getX() - trackStart()) / (trackEnd() - trackStart());
        fraction = Math.max(0f, Math.min(1f, fraction));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Unlike the library, no seek-change listener is told of the new progress, here or
                // on ACTION_UP.
                setProgress(min + fraction * (max - min));
                return true;
            case MotionEvent.ACTION_UP:
                if (tickCount > 1) {
                    float step = 1f / (tickCount - 1);
                    fraction = Math.round(fraction / step) * step;
                }
                setProgress(min + fraction * (max - min));
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
