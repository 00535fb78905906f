/*
 * Draws a drawable as a horizontal line under list items, across the list's width inside its left
 * and right padding. The drawable is loaded once in the constructor. onDrawOver paints after the
 * items, so the lines appear on top of them, and no item offsets are added to make room for them.
 */
package velvitro.reader.utils.widgets.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public HorizontalDividerDecoration(final Context context, final int dividerId) {
        this.divider = ContextCompat.getDrawable(context, dividerId);
    }

    @Override
    public void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stops before the last attached child, so only the gaps between visible items get a line.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);

            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + this.divider.getIntrinsicHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }
    }
}
