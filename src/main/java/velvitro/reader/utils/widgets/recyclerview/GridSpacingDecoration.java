/*
 * Spaces the cells of a grid: each row after the first gets spacing above it, and the horizontal
 * gap is split so the columns keep about the same width. Edge cells get an inset of column on
 * their inner side only, and middle cells are offset from those edges. getItemOffsets keeps a
 * startsRow flag between calls, so a middle cell's result depends on which cell was measured just
 * before it.
 */
package velvitro.reader.utils.widgets.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean startsRow = false;
    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(final int spacing, final int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        float availableWidth = parent.getWidth();
        availableWidth -= (spacing) * (spanCount - 1);
        availableWidth /= spanCount;
        // E.g. width 1000, spacing 20, spanCount 3: availableWidth is 960 / 3 = 320 and column is
        // 333 - 320 = 13; the left cell gets right 13, the middle cell gets 20 - 13 = 7 on each
        // side, and the right cell gets left 13.
        int column = parent.getWidth() / spanCount - (int)availableWidth;

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        if (position % spanCount==0){//LEFT_CELL
            outRect.left = 0;
            outRect.right = column;
            startsRow = true;

        } else if ((position + 1) % spanCount == 0){
            startsRow = false;
            outRect.right = 0;
            outRect.left = column;

        } else if (startsRow) {
            startsRow = false;
            outRect.left = spacing - column;

            if((position + 2) % spanCount==0){
                outRect.right = spacing - column;
            } else {
                outRect.right = spacing / 2;
            }
        } else {
            if ((position + 2) % spanCount == 0){
                startsRow = false;
                outRect.left = spacing / 2;
                outRect.right = spacing - column;

            } else {
                startsRow = false;
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        outRect.bottom = 0;
    }
}
