package velvitro.reader.utils.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid manager whose g() result can be forced to false through setScrollEnabled.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout pass goes to d.a.a.b and is swallowed instead of
        // reaching the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            d.a.a.b(e);
        }
    }

    @Override
    public boolean i_() {
        return false;
    }

    // Scrolling is only allowed while enabled
    @Override
    public boolean g() {
        return scrollEnabled && super.g();
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
