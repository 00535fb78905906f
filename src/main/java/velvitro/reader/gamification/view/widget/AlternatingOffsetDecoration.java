/*
 * Adds raw-pixel horizontal gaps to RecyclerView items, alternating by the parity of each item's
 * layout position.
 */
package velvitro.reader.gamification.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlternatingOffsetDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view not yet laid out gives -1, whose low bit is 1, so it takes the odd branch.
        int pos = parent.getChildLayoutPosition(view);

        // Even positions get a right gap, odd positions a small left gap
        if ((pos & 1) == 0) {
            outRect.right = 20;
            outRect.left = 0;
        } else {
            outRect.right = 0;
            outRect.left = 5;
        }

    }
}
