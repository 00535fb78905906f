/*
 * Draws a two-shape icon whose geometry depends on one progress value: at 0 the shapes are two
 * separate pause bars, and at 1 they merge into a triangle. transformToPause and transformToPlay
 * either start a 200 ms ObjectAnimator that drives progress through PROGRESS, or jump straight to
 * the end value. showsPlay records the settled state and flips only when an animation ends. draw
 * combines showsPlay with progress to pick the rotation. The view given to the constructor
 * receives a matching content description.
 */
package velvitro.reader.utils.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import timber.log.Timber;

/**
 * Drawable that animates between a play and a pause icon.
 */
public class PlayPauseDrawable extends Drawable {

    /**
     * Lets ObjectAnimator read and write the private progress field, so every animated frame goes
     * through setProgress and invalidates the drawable.
     */
    private static final Property<PlayPauseDrawable, Float> PROGRESS =
            new Property<PlayPauseDrawable, Float>(Float.class, "progress") {
                @Override
                public Float get(PlayPauseDrawable drawable) {
                    return drawable.getProgress();
                }

                @Override
                public void set(PlayPauseDrawable drawable, Float value) {
                    drawable.setProgress(value);
                }
            };
    /**
     * Both paths are rebuilt on every draw; rewind clears them while keeping their storage.
     */
    private final Path leftPath = new Path();
    private final Path rightPath = new Path();
    private final Paint paint = new Paint();
    private final View view;
    private Animator animator;
    /**
     * 0 gives the pause shape and 1 the triangle; values in between are written by the animator.
     */
    private float progress;
    /**
     * Created with the Looper of the constructing thread; it delays the retries of the transform
     * methods.
     */
    private Handler handler = new Handler();
    /**
     * Starts true, which matches the play description set in the constructor; progress stays 0
     * until a transform or jumpToCurrentState sets it.
     */
    private boolean showsPlay = true;

    public PlayPauseDrawable(View view) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.BLACK);

        this.view = view;

        // Afterwards only the animation end listener changes the description; the immediate
        // branches of the transform methods leave it unchanged.
        this.view.setContentDescription(App.getStringResource(R.string.STRING_PLAY_BUTTON));
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        final long newTime = System.currentTimeMillis();
        leftPath.rewind();
        rightPath.rewind();
        // Everything after this point is measured from the top-left corner of the bounds.
        canvas.translate(getBounds().left, getBounds().top);

        // Example with bounds 120 high: the bar height is 70; at progress 0 the gap is about 19.4
        // and the bar width about 23.3; at progress 1 the gap is 0 and the width is 40.
        final float pauseBarHeight = getBounds().height() * (7f / 12);
        final float pauseBarGap = lerp(pauseBarHeight / 3.6f, 0, progress);
        final float pauseBarWidth = lerp(pauseBarHeight / 3.0f, pauseBarHeight / 1.75f, progress);
        // The top-left corner of the first bar slides over to its right edge, so its top edge
        // shrinks to a point.
        final float firstPauseBarTopLeftX = lerp(0, pauseBarWidth, progress);

        // With the 120-high example this gives about 66.1 at progress 0 and 80 at progress 1.
        final float pauseWidth = pauseBarWidth * 2f + pauseBarGap;

        final float secondPauseBarLeftX = pauseBarGap + pauseBarWidth;
        // At progress 1 this equals secondPauseBarLeftX (40), so both halves meet at an apex of
        // (40, -70) over a base running from 0 to 80.
        final float secondPauseBarTopRightX = lerp(pauseWidth, secondPauseBarLeftX, progress);

        // As progress goes to 1, each bar collapses into one half of the play triangle.
        leftPath.moveTo(0, 0);
        // The shapes grow upward from y = 0 using negative y, so offsetY below sets their bottom
        // edge.
        leftPath.lineTo(firstPauseBarTopLeftX, -pauseBarHeight);
        leftPath.lineTo(pauseBarWidth, -pauseBarHeight);
        leftPath.lineTo(pauseBarWidth, 0);
        leftPath.close();

        rightPath.moveTo(secondPauseBarLeftX, 0);
        rightPath.lineTo(secondPauseBarLeftX, -pauseBarHeight);
        rightPath.lineTo(secondPauseBarTopRightX, -pauseBarHeight);
        rightPath.lineTo(pauseWidth, 0);
        rightPath.close();

        // save and restore undo the centring shift, rotation and offset translation, leaving only
        // the bounds translation in place.
        canvas.save();
        // Translate the play button a tiny bit to the right so it looks more centered.
        canvas.translate(lerp(0, pauseBarHeight / 8f, progress), 0);

        // (1) Pause --> Play: rotate 0 to 90 degrees clockwise.
        // (2) Play --> Pause: rotate 90 to 180 degrees clockwise.
        float rotationProgress = showsPlay ? 1 - progress : progress;
        // Because showsPlay flips only at the end of an animation, pause to play turns 0 to 90
        // degrees and play to pause turns 90 to 180. Bars at 180 degrees look the same as at 0, so
        // the flip shows no jump.
        float startingRotation = showsPlay ? 90 : 0;
        canvas.rotate(lerp(startingRotation, startingRotation + 90, rotationProgress), getBounds().width() / 2f, getBounds().height() / 2f);

        // Position the pause/play button.
        final float offsetX = getBounds().width() / 2f - pauseWidth / 2;
        // offsetY places the bottom edge half a bar below the centre, which centres the shape
        // vertically. With 120 by 120 bounds at progress 0: offsetX is about 60 - 33 = 27, and
        // offsetY is 60 + 35 = 95, so the shape spans y 25 to 95.
        final float offsetY = getBounds().height() / 2f + pauseBarHeight / 2;
        canvas.translate(offsetX, offsetY);
        canvas.drawPath(leftPath, paint);
        canvas.drawPath(rightPath, paint);
        canvas.restore();

        // Elapsed time of this draw in milliseconds.
        final long after = System.currentTimeMillis() - newTime;
        // A draw over 16 ms, about one frame at 60 Hz, is passed with its duration to Timber.e.
        if (after > 16) {
            Timber.e("Drawing took too long=%s", after);
        }
    }

    /**
     * An animated request that arrives while the animator runs is reposted every 50 ms until the
     * animator stops. An animated request made while the icon already shows pause falls through to
     * the immediate branch, which sets progress to 0.
     */
    public void transformToPause(boolean animate) {
        Timber.d("transformToPause %s", animate);

        if (animate && (animator != null && animator.isRunning())) {
            Timber.tag("Animator is running");

            handler.postDelayed(this::retryTransformToPause, 50);
            return;
        }

        if (animate && showsPlay) {
            startAnimator();
        } else {
            if (animator != null) {
                // Listeners are removed before cancel because cancel reports an animation end, and
                // the end listener would otherwise flip showsPlay after it is set here.
                animator.removeAllListeners();
                animator.cancel();
            }
            animator = null;
            showsPlay = false;
            setProgress(0);
        }
    }

    private void retryTransformToPause() {
        transformToPause(true);
    }

    /**
     * Mirrors transformToPause: it animates only from the pause state, and otherwise snaps
     * progress to 1 and sets showsPlay to true.
     */
    public void transformToPlay(boolean animate) {
        Timber.d("transformToPlay %s", animate);

        if (animate && (animator != null && animator.isRunning())) {
            Timber.tag("Animator is running");

            handler.postDelayed(this::retryTransformToPlay, 50);
            return;
        }

        if (animate && !showsPlay) {
            startAnimator();
        } else {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            animator = null;
            showsPlay = true;
            setProgress(1);
        }
    }

    private void retryTransformToPlay() {
        transformToPlay(true);
    }

    /**
     * Snaps progress to the settled state without stopping a running animator, which keeps writing
     * progress on later frames.
     */
    @Override
    public synchronized void jumpToCurrentState() {
        Timber.tag("jumpToCurrentState()");

        setProgress(showsPlay ? 1 : 0);
    }

    /**
     * Animates from the current state to the other one: with showsPlay true, progress runs from 1
     * to 0. The start value ignores the current progress.
     */
    private void startAnimator() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(this,
                PROGRESS,
                showsPlay ? 1 : 0,
                showsPlay ? 0 : 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Flipping only here keeps showsPlay at its old value during the animation, which
                // the rotation choice in draw depends on.
                showsPlay = !showsPlay;

                view.setContentDescription(App.getStringResource(showsPlay ? R.string.STRING_PLAY_BUTTON : R.string.STRING_PAUSE_BUTTON));
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    private float getProgress() {
        return progress;
    }

    /**
     * invalidateSelf asks the host to call draw again.
     */
    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int i) {
        this.paint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        // The fill colour is also set directly, replacing the default black.
        super.setColorFilter(color, mode);
        this.paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only part of the bounds is painted, and the alpha can change.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * t = 0 gives a and t = 1 gives b; for example, lerp(90, 180, 0.5) = 135.
     */
    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }
}
