/*
 * Binds RankingPointActivity's total text, points list, date line, total block and loader from its
 * content view, and wires the close icon to closeActivity. unbind nulls these fields, detaches the
 * listener and refuses to run twice.
 */
package velvitro.reader.gamification.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class RankingPointActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses it to detect a second call.
     */
    private RankingPointActivity target;

    /**
     * Held so unbind can remove its listener.
     */
    private View closeButton;

    public RankingPointActivity_ViewBinding(final RankingPointActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes these lookups throw, naming the field in the
        // message.
        target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", AppCompatTextView.class);
        target.rvPoints = Utils.findRequiredViewAsType(source, R.id.rvPoints, "field 'rvPoints'", RecyclerView.class);
        target.dateCurrentMonth = Utils.findRequiredViewAsType(source, R.id.dateCurrentMonth, "field 'dateCurrentMonth'", AppCompatTextView.class);
        target.contentTotal = Utils.findRequiredViewAsType(source, R.id.contentTotal, "field 'contentTotal'", ConstraintLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);

        closeButton = Utils.findRequiredView(source, R.id.imageClose, "method 'closeActivity'");
        // The debounced listener filters out a rapid repeat tap before calling closeActivity.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeActivity();
            }
        });
    }

    @Override
    public void unbind() {
        RankingPointActivity target = this.target;
        // Throws when the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTotal = null;
        target.rvPoints = null;
        target.dateCurrentMonth = null;
        target.contentTotal = null;
        target.loadingView = null;

        // The listener is removed before the reference is dropped, so the icon no longer refers to
        // the activity.
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
