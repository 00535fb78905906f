/*
 * A circular progress indicator that draws a faint full ring with a clockwise arc over it,
 * starting at the top. The arc's sweep is progress ÷ max × 360 degrees. Stroke width, colour, min
 * and max come from XML attributes, with the field values as defaults, and setters change them
 * later and redraw. The view measures as a square of the smaller side and recomputes the ring's
 * bounds there.
 */
package velvitro.reader.utils.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import es.velvitro.nswales.R;


public class CircleProgressBar extends View {
    private Paint backPaint;
    private Paint progressPaint;
    private RectF oval;

    /**
     * Pixels; the XML attribute is read as a dimension and converted to pixels.
     */
    private float strokeWidth = 4;
    private float progress = 0;
    private int min = 0;
    private int max = 100;
    private int color = Color.DKGRAY;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        this.backPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.invalidate();
        this.requestLayout();//Because it should recalculate its bounds
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float p) {
        this.progress = p;
        this.invalidate();
    }

    public int getMin() {
        return min;
    }

    public void setMin(int m) {
        this.min = m;
        this.invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int m) {
        this.max = m;
        this.invalidate();
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int c) {
        this.color = c;
        // The background ring is the same colour at 30% of its alpha.
        this.backPaint.setColor(withAlpha(this.color, 0.3f));
        this.progressPaint.setColor(this.color);
        this.invalidate();
        this.requestLayout();
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        oval = new RectF();

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            // The current field values are the defaults.
            strokeWidth = a.getDimension(R.styleable.CircleProgressBar_progressStroke, strokeWidth);
            color = a.getInt(R.styleable.CircleProgressBar_progressTintColor, color);
            min = a.getInt(R.styleable.CircleProgressBar_progressMin, min);
            max = a.getInt(R.styleable.CircleProgressBar_progressMax, max);
        } finally {
            a.recycle();
        }

        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(withAlpha(color, 0.3f));
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Step 1: draw the 100% background circle paint (defined in initFromAttributes function)
        canvas.drawOval(oval, backPaint);

        //Step 2: draw the progress
        float angle = 360 * progress / max;

        //The arc starts at the top of the oval (-90 degrees).
        canvas.drawArc(oval, -90, angle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //re-measure the spec
        int height = getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);

        //re-calculate the rectangle to draw the progress
        oval.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
    }

    public int withAlpha(int color, float alpha) {
        // Scales only the alpha channel: an opaque colour with 0.3 gets round(255 × 0.3) = 77.
        return Color.argb(Math.round(Color.alpha(color) * alpha),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setProgressWithAnimation(float newProgress) {
        // The property name "progress" makes ObjectAnimator call setProgress and start from
        // getProgress, so renaming either method would break this animation.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", newProgress);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        // Runs for 1.5 seconds and slows toward the end.
        animation.start();
    }
}
