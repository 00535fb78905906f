/*
 * Connects the four text views of RankingPointRowViewHolder to the views in its row layout by id
 * and releases them on unbind. The constructor writes straight into the holder's package-visible
 * fields, and unbind nulls them together with this binding's own reference to the holder.
 */
package velvitro.reader.gamification.presenter.adapter.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class RankingPointRowViewHolder_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind, which uses null to detect a repeated
     * call.
     */
    private RankingPointRowViewHolder target;

    public RankingPointRowViewHolder_ViewBinding(RankingPointRowViewHolder target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, when the id is absent under source or the
        // view is not an AppCompatTextView.
        target.txtConcept = Utils.findRequiredViewAsType(source, R.id.txtConcept, "field 'txtConcept'", AppCompatTextView.class);
        target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", AppCompatTextView.class);
        target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", AppCompatTextView.class);
        target.txtSubtotal = Utils.findRequiredViewAsType(source, R.id.txtSubtotal, "field 'txtSubtotal'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RankingPointRowViewHolder target = this.target;
        // Unbinding twice throws IllegalStateException rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtConcept = null;
        target.txtValue = null;
        target.txtAmount = null;
        target.txtSubtotal = null;
    }
}
