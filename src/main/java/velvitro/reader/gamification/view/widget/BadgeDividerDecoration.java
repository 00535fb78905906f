/*
 * Draws a horizontal line under each attached RecyclerView item except the adapter's last one.
 * Drawing happens in onDrawOver, so the line lands on top of the item views. One drawable is
 * loaded in the constructor and reused, with fresh bounds set before every draw.
 */
package velvitro.reader.gamification.view.widget;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import es.velvitro.nswales.R;

import velvitro.reader.utils.AppUtils;

/**
 * Only the divider field is drawn by this class, and its horizontal bounds come from the fixed
 * values in onDrawOver, not from the 16 dp insets.
 */
public class BadgeDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public BadgeDividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider_badge);

        InsetDrawable insetDrawable = new InsetDrawable(divider,
                (int) AppUtils.dpToPixels(16.0F),
                0,
                (int) AppUtils.dpToPixels(16.0F),
                0);

        DividerItemDecoration dividerDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        dividerDecoration.setDrawable(insetDrawable);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Fixed pixel margins on both sides: in a list 1080 px wide, the line spans x 27 to 1053.
        final int left = 27;
        final int right = parent.getWidth() - left;
        // The loop walks only the attached children.
        int childCount = parent.getChildCount();
        // Compared with each child's adapter position to skip the final item. A child with no
        // adapter position (-1) still gets a line, unless the adapter is empty.
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // No divider below the last item
            if (child != null && parent.getChildAdapterPosition(child) != itemCount - 1) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. For example, a bottom of 400, a margin of 8 and a
                // height of 2 give y 408 to 410.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
