/*
 * A RecyclerView that asks for the next page of items as scrolling nears the end of what is
 * loaded. setAdapter registers the adapter as the listener when it implements OnLoadMoreListener.
 * onScrolled compares the visible range with nextLoadThreshold, calls onLoadMore(pageSize,
 * nextLoadThreshold), and then raises the threshold by pageSize. The layout manager must be a
 * LinearLayoutManager, because onScrolled casts to it.
 */
package velvitro.reader.utils.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velvitro.reader.utils.AppUtils;

public class PaginationRecyclerView extends RecyclerView {

    public static final int pageSize = AppUtils.getTabletAwareSize();
    OnLoadMoreListener loadMoreListener;
    public int nextLoadThreshold = pageSize;
    private boolean isShortPage;

    public PaginationRecyclerView(final Context context) {
        super(context);
    }

    public PaginationRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginationRecyclerView(final Context context, final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof OnLoadMoreListener) {
            loadMoreListener = (OnLoadMoreListener) adapter;
        }
    }

    public void setNextLoadThreshold(final int nextLoadThreshold) {
        this.nextLoadThreshold = nextLoadThreshold;
    }

    @Override
    public void onScrolled(final int dx, final int dy) {
        super.onScrolled(dx, dy);

        int visibleItemCount = getLayoutManager().getChildCount();
        int totalItemCount = getLayoutManager().getItemCount();
        this.isShortPage = totalItemCount < pageSize;
        int firstVisibleItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        // Ask for the next page once the end of the loaded items comes close
        if ((lastVisibleItem > (nextLoadThreshold - 3)) &&
                ((visibleItemCount + firstVisibleItem) >= totalItemCount - 3)) {
            // A value of -1 means no item is visible.
            if (firstVisibleItem < 0) return;
            // Lists shorter than pageSize - 3 return here before the threshold moves, so they
            // never request more.
            if (totalItemCount < pageSize - 3) return;
            if (loadMoreListener != null) {
                // The page size goes in as the limit and the current threshold as the offset.
                loadMoreListener.onLoadMore(pageSize, nextLoadThreshold);
            }
            // E.g. with pageSize 20, the threshold goes from 20 to 40, so the next request waits
            // until lastVisibleItem passes 37. The threshold advances even when there is no
            // listener, and only setNextLoadThreshold can lower it.
            nextLoadThreshold = nextLoadThreshold + pageSize;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int limit, int offset);
    }
}
