/*
 * Draws an app_color ring that grows from the centre to the view's edge over 500 ms after each
 * size change. Once the ring reaches full size, a small square is drawn in the centre. Inside the
 * ring, a color_19 area fills from the bottom up to a level set by setProgress (0..100). The code
 * uses getWidth for both centre coordinates, so it assumes a square view.
 */
package velvitro.reader.utils.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import es.velvitro.nswales.R;

import velvitro.reader.utils.AppUtils;

public class CircleFillProgress extends View
{

    private RectF oval = new RectF();
    private Paint strokePaint = new Paint();
    private Paint arcPaint = new Paint();
    private Paint fillPaint = new Paint();
    private float radius;
    private boolean filled = false;
    /**
     * Width in pixels, used both for the ring's stroke and as the inset of the fill oval.
     */
    private final float strokeWidth = 6;
    private float progress = 0;
    private ValueAnimator anim;

    /**
     * Half the side of the centre square, so the square is 12dp wide.
     */
    private int fillHalfSize = AppUtils.dpToPx(6);

    public CircleFillProgress(final Context context)
    {
        this(context, null);
    }

    public CircleFillProgress(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        arcPaint.setColor(context.getResources().getColor(R.color.color_19));
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setAntiAlias(true);

        strokePaint.setColor(context.getResources().getColor(R.color.app_color));
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        fillPaint.setColor(context.getResources().getColor(R.color.color_06));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    public void setProgress(final int progress)
    {
        // Stored as a fraction, so 25 becomes 0.25.
        this.progress = progress / 100F;
        invalidate();
    }

    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of size restarts the grow animation and resets progress to 0.
        setBounds(w, h);
        // Half the width is the target radius. With a width of 200, maxRadius is 100 - 3 = 97, so
        // the outer edge of the 6px stroke reaches 100.
        animateProgress(w / 2);
    }

    private void setBounds(final int width, final int height)
    {
        // Insets the oval by the full stroke width on each side, so the fill sits inside the ring.
        oval.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
    }

    private void drawFillCircle(final Canvas canvas)
    {
        // Draws the ring with the stroke paint at the current animated radius.
        canvas.drawCircle(getCenter(), getCenter(), radius, strokePaint);
    }

    private void drawProgressArc(final Canvas canvas)
    {
        double progressAmount = (double) progress * getHeight();
        // The arc spans from angle to 180 - angle, below the horizontal, making the filled segment
        // under a chord at height progress × height from the bottom. For a 200px view: progress 0
        // gives asin(1) = 90° and no sweep, progress 0.5 gives 0° and a 180° sweep (the bottom
        // half), and progress 1 gives -90° and a full 360°. The asin argument stays in -1..1 only
        // while progress is 0..1 and the height equals the width.
        float angle = (float) Math.toDegrees(Math.asin(((getCenter() - (float) progressAmount) / getCenter())));
        canvas.drawArc(oval, angle, 180 - 2 * angle, false, arcPaint);
    }

    private float getCenter()
    {
        return getWidth() / 2F;
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        drawFillCircle(canvas);
        drawProgressArc(canvas);
        if (filled)
        {
            // A square centred on the view, drawn only after the ring has reached full size.
            canvas.drawRect(getCenter() - fillHalfSize, getCenter() - fillHalfSize, getCenter() + fillHalfSize, getCenter() + fillHalfSize, fillPaint);
        }
    }

    public void animateProgress(final int to)
    {
        // Resets the flag and the level, so a restart hides the square and the fill until
        // setProgress is called again.
        filled = false;
        progress = 0;

        final float maxRadius = to - strokeWidth / 2F;
        if (anim != null)
        {
            // Cancels any running animation, so two animators never write radius at the same time.
            anim.cancel();
        }
        anim = ValueAnimator.ofFloat(0, maxRadius);
        anim.setDuration(500);
        anim.addUpdateListener(valueAnimator -> onAnimationTick(maxRadius, valueAnimator));
        anim.start();
    }

    private void onAnimationTick(float maxRadius, ValueAnimator valueAnimator) {
        radius = (Float) valueAnimator.getAnimatedValue();
        // An exact comparison works because the last value of ofFloat(0, maxRadius) is 0 + 1 ×
        // maxRadius, which is maxRadius itself.
        if (radius == maxRadius)
        {
            filled = true;
        }
        invalidate();
    }

}
