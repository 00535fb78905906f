/*
 * Circle marker with two stacked images, one for a pre-selected state and one for a selected
 * state. The three show and hide methods set which image is visible, so after any of them at most
 * one is showing. isSelected reports the selected image's visibility rather than the view's own
 * selected flag, so it follows only the last of these calls.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

public class SelectableCircle extends ConstraintLayout {

    @BindView(R.id.circle_selectable)
    AppCompatImageView imCircleSelectable;
    @BindView(R.id.circle_pre_selectable)
    AppCompatImageView imCirclePreSelectable;

    public SelectableCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectableCircle(Context context) {
        super(context);
        init(context);
    }

    public SelectableCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View child = LayoutInflater.from(context).inflate(R.layout.view_circle_selectable, this, true);
        // Because inflate with attachToRoot true returns this layout, binding child binds this
        // widget's own fields.
        ButterKnife.bind(child);
    }

    @Override
    public boolean isSelected() {
        // Only showSelected makes this image visible, so this is true after showSelected and false
        // after either of the other two calls.
        return imCircleSelectable.getVisibility() == VISIBLE;
    }

    public void showPreSelectable() {
        imCirclePreSelectable.setVisibility(VISIBLE);
        imCircleSelectable.setVisibility(INVISIBLE);
        invalidate();
    }

    public void showSelected() {
        imCirclePreSelectable.setVisibility(INVISIBLE);
        imCircleSelectable.setVisibility(VISIBLE);
        invalidate();
    }

    public void hideCircles() {
        imCirclePreSelectable.setVisibility(INVISIBLE);
        imCircleSelectable.setVisibility(INVISIBLE);
        invalidate();
    }
}
