/*
 * Layout that shows an expanding, fading circle centred among its children on demand. init reads
 * the colour, radii, stroke width, duration and style from XML and builds a Paint. It then adds a
 * centred PulseView sized for the largest circle and prepares an animator set that grows the
 * radius while fading alpha, both repeating without end. startPulse and stopPulse toggle the set
 * and the view's visibility.
 */
package velvitro.reader.utils.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import es.velvitro.nswales.R;


public class RipplePulseLayout extends RelativeLayout {

    private Paint paint;
    private PulseView pulseView;
    private AnimatorSet animatorSet;
    /**
     * Guards startPulse and stopPulse, so the set is started or ended only when the state actually
     * changes.
     */
    private boolean isAnimating;

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RipplePulseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RipplePulseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor preview nothing is created, so paint, pulseView and animatorSet
        // stay null.
        if (isInEditMode()) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RipplePulseLayout);
        int pulseColor = typedArray.getColor(R.styleable.RipplePulseLayout_ripplePulseColor,
                ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright));
        // getMeasuredWidth() is 0 during construction, before any measure pass, so a missing start
        // or end radius defaults to 0.
        float startRadius = typedArray.getDimension(R.styleable.RipplePulseLayout_rippleStartRadius,
                getMeasuredWidth());
        float endRadius = typedArray.getDimension(R.styleable.RipplePulseLayout_rippleEndRadius,
                getMeasuredWidth() * 2);
        float strokeWidth = typedArray.getDimension(R.styleable.RipplePulseLayout_rippleStrokeWidth, 4f);
        int duration = typedArray.getInteger(R.styleable.RipplePulseLayout_rippleDuration, 2000);
        String pulseStyle = typedArray.getString(R.styleable.RipplePulseLayout_ripplePulseStyle);
        typedArray.recycle();
        // A missing or empty style becomes "0", which initPaint treats as fill; only "1" draws a
        // stroke.
        if (TextUtils.isEmpty(pulseStyle)) {
            pulseStyle = "0";
        }

        // The order matters. The Paint must exist before PulseView receives it, and the view must
        // exist before the animators can target it.
        initPaint(pulseColor, pulseStyle, strokeWidth);
        addPulseView(endRadius, startRadius, strokeWidth);
        createAnimators(startRadius, endRadius, duration);
    }

    private void addPulseView(float endRadius, float startRadius, float strokeWidth) {
        pulseView = new PulseView(getContext(), paint, startRadius);

        // The cast applies to the sum before doubling. An end radius of 40.5 with stroke 4 gives
        // (int) 44.5 = 44, so an 88-pixel square, which leaves strokeWidth of margin beyond the
        // end radius.
        int size = (int) (endRadius + strokeWidth) * 2;
        LayoutParams layoutParams = new LayoutParams(size, size);

        layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        addView(pulseView, layoutParams);
        // Stays hidden until startPulse is called.
        pulseView.setVisibility(INVISIBLE);
    }

    private void createAnimators(float startRadius, float endRadius, int duration) {
        animatorSet = new AnimatorSet();

        // "radius" resolves to PulseView.setRadius and "alpha" to the view's alpha. Both take the
        // set's duration and interpolator, so their repeats stay in step.
        ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(pulseView, "radius", startRadius, endRadius);
        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pulseView, "alpha", 1f, 0f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(scaleAnimation, alphaAnimator);
    }

    public void startPulse() {
        if (isAnimating) return;

        pulseView.setVisibility(VISIBLE);
        animatorSet.start();
        isAnimating = true;
    }

    public void stopPulse() {
        if (!isAnimating) return;

        // end() stops the endlessly repeating animators before the view is hidden.
        animatorSet.end();
        pulseView.setVisibility(INVISIBLE);
        isAnimating = false;
    }

    /**
     * Stroke width applies only to style "1"; the fill style sets it to 0.
     */
    private void initPaint(int pulseColor, String pulseStyle, float strokeWidth) {
        paint = new Paint();

        paint.setColor(pulseColor);
        paint.setAntiAlias(true);
        if (pulseStyle.equals("1")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
    }

    /**
     * Draws one circle at its centre using the Paint it was given. The animators change only the
     * radius and the view's alpha.
     */
    private static class PulseView extends View {
        private Paint fillPaint;
        private float radius;

        public PulseView(Context context, Paint fillPaint, float radius) {
            super(context);

            this.fillPaint = fillPaint;
            this.radius = radius;
        }

        // Target of the "radius" property animation
        public void setRadius(float radius) {
            this.radius = radius;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Integer division truncates the centre, so a width of 89 puts it at 44.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
        }

    }
}
