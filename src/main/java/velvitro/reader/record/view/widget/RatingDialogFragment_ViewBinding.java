/*
 * Binds the title and rating bar of RatingDialogFragment and hooks the request_rating view to
 * onViewClicked; unbind clears the fields and the listener.
 */
package velvitro.reader.record.view.widget;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RatingDialogFragment_ViewBinding implements Unbinder {

    private RatingDialogFragment target;
    private View requestRatingView;


    public RatingDialogFragment_ViewBinding(final RatingDialogFragment target, View view) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        // Each lookup throws if the view is absent or has the wrong type.
        target.ratingBar = Utils.findRequiredViewAsType(view, es.velvitro.nswales.R.id.rating, "field 'ratingBar'", RatingBar.class);
        // request_rating is not stored on the fragment; it is kept here only so unbind can detach
        // its listener.
        View vw = Utils.findRequiredView(view, es.velvitro.nswales.R.id.request_rating, "method 'onViewClicked'");
        requestRatingView = vw;
        // Debounced, so taps that arrive before the first one is handled are dropped and the
        // dialog is dismissed once.
        requestRatingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });

    }

    @Override
    public void unbind() {
        RatingDialogFragment target = this.target;
        // Calling unbind twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.ratingBar = null;

        requestRatingView.setOnClickListener(null);
        requestRatingView = null;
    }
}
