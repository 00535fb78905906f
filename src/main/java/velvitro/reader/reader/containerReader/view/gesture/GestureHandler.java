/*
 * Turns touch gestures into reader actions on the container view. A single tap is sorted by where
 * it lands on screen into a bookmark toggle, a previous or next page, or a delayed centre tap. A
 * mostly horizontal fling turns the page. Only onSingleTapUp and onFling act.
 */
package velvitro.reader.reader.containerReader.view.gesture;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import timber.log.Timber;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;

public class GestureHandler implements GestureDetector.OnGestureListener {

    private ContainerReaderView container;
    /**
     * Set on every single tap, including taps handled at once; null until the first tap.
     */
    private MotionEvent lastEvent;

    public GestureHandler(ContainerReaderView container) {
        this.container = container;
        int swipeThreshold = App.getScreenWidth() / 5;
    }

    public MotionEvent getLastEvent() {
        return lastEvent;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // no implemented
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastEvent = e;
        // This check comes first, so the top-right 100 by 100 pixel corner toggles the bookmark
        // even though it is inside the right strip. On a 1080 px wide screen, (1050, 40) toggles
        // the bookmark and (1050, 400) turns to the next page.
        if (e.getX() > App.getScreenWidth() - 100 && e.getY() < 100) {
            container.requestBookmarkToggle();
        } else if (e.getX() < App.getScreenWidth() * 0.1f) {
            container.onSwipePrevious();
        } else if (e.getX() > App.getScreenWidth() * 0.9f) {
            container.onSwipeNext();
        } else {
            // Any other tap calls onCentreTap after 150 ms.
            new Handler().postDelayed(this::onDelayedTap, 150);
        }
        // The tap is reported as not consumed even when an action ran.
        return false;
    }

    private void onDelayedTap() {
        container.onCentreTap();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float diffY;
        float diffX;
        boolean result = false;
        try {
            diffY = e2.getY() - e1.getY();
            diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Distance and velocity must both exceed 100. A drag from x=500 to x=350 at
                // velocity -800 gives diffX -150, which turns to the next page.
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        container.onSwipePrevious();
                    } else {
                        container.onSwipeNext();
                    }
                    result = true;
                }
            }
        } catch (Exception exception) {
            // A failure, such as a null first event, is logged and the fling is reported as not
            // consumed.
            Timber.e(exception);
        }
        return result;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // no implemented
    }
}
