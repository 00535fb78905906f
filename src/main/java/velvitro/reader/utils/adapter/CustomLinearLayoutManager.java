package velvitro.reader.utils.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

/**
 * Linear manager whose vertical scrolling can be turned off, and that centres the target on smooth scrolls.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout pass goes to Timber and is swallowed instead of
        // reaching the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    // Scrolling is only allowed while enabled
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    // Scrolls so that the target view ends up centred in the list
    private static class CenteredSmoothScroller extends LinearSmoothScroller {

        CenteredSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Centre of the box minus centre of the view, with integer halves. Example: box
            // 0..1000 and view 100..300 give 500 - 200 = 300. snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Every smooth scroll uses the centring scroller, so the default start or end snapping
        // never applies here.
        RecyclerView.SmoothScroller smoothScroller = new CenteredSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
