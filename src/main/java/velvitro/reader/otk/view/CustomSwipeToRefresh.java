/*
 * Swipe-to-refresh layout that stops intercepting a gesture once it drifts sideways past the
 * system touch slop. Horizontal drags then reach the child view, while vertical pulls can still
 * trigger a refresh.
 */
package velvitro.reader.otk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout
{
    private int touchSlop;
    private float downX;

    public CustomSwipeToRefresh(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);
        // The slop is scaled for the device. If it is 16 pixels, a move 20 pixels left or right of
        // the down point is no longer intercepted.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Only the starting X is kept, and each later move is measured against it.
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal drags beyond the touch slop are left to the child
                if (Math.abs(event.getX() - downX) > touchSlop)
                {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
