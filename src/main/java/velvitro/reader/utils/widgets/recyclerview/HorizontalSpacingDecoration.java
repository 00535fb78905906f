/*
 * Adds lead-in and lead-out space to a horizontal list: the first item gets a left inset and the
 * last item a right inset, each about half the screen width, and their outer margins are set to
 * zero. Items in between get no inset, because getItemOffsets does not call the superclass.
 * Drawing is left to DividerItemDecoration.
 */
package velvitro.reader.utils.widgets.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;

public class HorizontalSpacingDecoration extends DividerItemDecoration {

    private int halfSpacing;
    private final int sideMargin;
    private int firstPosition;

    public HorizontalSpacingDecoration(final int horizontalSpacing ) {
        super(App.getAppContext(), LinearLayout.HORIZONTAL);
        this.halfSpacing = horizontalSpacing / 2;
        // E.g. spacing 40 on a 1080-wide screen: halfSpacing is 20 and sideMargin is 520, so the
        // first item gets 520 on its left and the last item gets 520 - 10 = 510 on its right.
        this.sideMargin = (int) (App.getScreenWidth() / 2.0F) - halfSpacing;
        this.firstPosition = 0;
        ContextCompat.getDrawable(App.getAppContext(), R.drawable.line_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = 0;
            outRect.set(sideMargin - (position == firstPosition ? 0 : halfSpacing / 2), 0, 0, 0);

        } else if (position == state.getItemCount() - 1) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = 0;
            outRect.set(0, 0, sideMargin - (position == firstPosition ? 0 : halfSpacing / 2), 0);

        }
    }
}
