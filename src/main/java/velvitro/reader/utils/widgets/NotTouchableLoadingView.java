/*
 * Loading overlay that blocks interaction while it is visible. Its touch listener consumes events
 * while shown, it requests focus and hides the keyboard when made visible, and hasFocus reports
 * true exactly while it is visible. The background colour comes from the nonTouchColor attribute.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.utils.AppUtils;

public class NotTouchableLoadingView extends ConstraintLayout {

    public NotTouchableLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.not_touchable_loading_view, this, true);
        ButterKnife.bind(this);

        TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.NotTouchableLoadingView);
        // The color falls back to background_non_touch.
        int backgroundColor = attributesArray.getColor(R.styleable.NotTouchableLoadingView_nonTouchColor,
                context.getResources().getColor(R.color.background_non_touch));
        attributesArray.recycle();
        setBackgroundColor(backgroundColor);

        // When handleTouch returns true the touch is consumed, so views beneath the overlay get
        // nothing while it is visible.
        setOnTouchListener((view, motionEvent) -> handleTouch(view, motionEvent));
    }

    private boolean handleTouch(View view, MotionEvent event) {
        return getVisibility() == VISIBLE;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE triggers requestFocus and AppUtils.hideKeyboard(); GONE and INVISIBLE just
        // change the visibility.
        if(visibility == VISIBLE) {
            requestFocus();
            AppUtils.hideKeyboard();
        }
    }

    /**
     * Ignores the real focus state, so callers see true whenever the overlay is shown.
     */
    @Override
    public boolean hasFocus() {
        return getVisibility() == VISIBLE;
    }

}
