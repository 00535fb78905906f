/*
 * A RecyclerView that stops intercepting a gesture once the finger has moved sideways past the
 * system touch slop, leaving that gesture to its child views.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecycleView extends RecyclerView {

    private float lastTouchX;
    /**
     * Pixels, scaled for the screen, that a sideways move must exceed.
     */
    private int touchSlop;

    public CustomRecycleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is kept, so each move is measured from where the gesture
                // started.
                lastTouchX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(e.getX() - lastTouchX);
                if (xDiff > touchSlop) {
                    // Horizontal moves beyond the touch slop are not intercepted
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(e);
    }
}
