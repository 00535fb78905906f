package velvitro.reader.utils.widgets.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snap helper that remembers the last horizontal fling velocity. getSnapPosition uses it when no
 * view qualifies for snapping.
 */
public class PageSnapHelper extends LinearSnapHelper {

    private int lastVelocityX = 0;
    private RecyclerView recyclerView;

    @Override
    public View findSnapView(final RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager
                && !hasScrollRoom((LinearLayoutManager) layoutManager)) {
            return null;
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    // No snapping while the list rests at its first or last item
    private boolean hasScrollRoom(final LinearLayoutManager layoutManager) {
        return layoutManager.findFirstCompletelyVisibleItemPosition() != 0
                && layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1;
    }

    @Override
    public boolean onFling(final int velocityX, final int velocityY) {
        lastVelocityX = velocityX;
        return super.onFling(velocityX, velocityY);
    }

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        // recyclerView stays null until this runs, so getSnapPosition must not be called before
        // attaching.
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the adapter position of the snap view. With no snap view, it returns 0 after a
     * negative-velocity fling and the last adapter position otherwise.
     */
    public int getSnapPosition() {
        View view = this.findSnapView(recyclerView.getLayoutManager());
        if (view != null) {
            return recyclerView.getChildAdapterPosition(view);
        } else {
            return lastVelocityX < 0 ? 0 : recyclerView.getLayoutManager().getItemCount() - 1;
        }
    }
}
