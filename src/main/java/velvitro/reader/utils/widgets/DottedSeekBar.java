/*
 * Seek bar that draws vertical marks at percentage positions over its track. setDots supplies the
 * positions and triggers a redraw, and onDraw maps each position across the width that remains
 * after a 16 dp margin on each side.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.utils.AppUtils;

public class DottedSeekBar extends AppCompatSeekBar {

    private Paint dotPaint = new Paint();
    private List<Integer> dots = new ArrayList<>();


    public DottedSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public DottedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DottedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        dotPaint.setColor(getResources().getColor(R.color.app_color));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(4);
        dotPaint.setAntiAlias(true);
    }

    /**
     * Keeps the caller's list rather than a copy. A null or empty list draws no marks.
     */
    public void setDots(List<Integer> dots) {
        this.dots = dots;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = (getMeasuredWidth() - AppUtils.dpToPx(32));
        if ((dots!=null) && dots.size()!=0)
            for (int position: dots) {
                // Uses integer arithmetic. If AppUtils.dpToPx(32) is 64, a measured width of 464
                // leaves 400, so position 33 gives 13200 / 100 = 132. Adding dpToPx(16) of 32
                // gives x = 164, and position 100 lands 16 dp from the right edge.
                float cx = (position * width / 100) + AppUtils.dpToPx(16);
                // Each mark spans the view's height less 4 dp at the top and at the bottom.
                canvas.drawLine(cx, AppUtils.dpToPx(4), cx, this.getHeight() - AppUtils.dpToPx(4), dotPaint);
            }
    }

}
