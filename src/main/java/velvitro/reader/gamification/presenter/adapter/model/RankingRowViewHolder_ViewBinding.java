/*
 * Connects RankingRowViewHolder's six views to the views in its row layout by id and releases them
 * on unbind. The constructor writes each view straight into the holder's package-visible fields,
 * and unbind nulls them together with this binding's reference to the holder.
 */
package velvitro.reader.gamification.presenter.adapter.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class RankingRowViewHolder_ViewBinding implements Unbinder {

    /**
     * Holds the bound holder until unbind; null afterwards marks the bindings as released.
     */
    private RankingRowViewHolder target;

    public RankingRowViewHolder_ViewBinding(RankingRowViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is absent under source or the
        // view found is not of the requested image or text class.
        target.txtPosition = Utils.findRequiredViewAsType(source, R.id.txtPosition, "field 'txtPosition'", AppCompatTextView.class);
        target.txtNameRanking = Utils.findRequiredViewAsType(source, R.id.txtNameRanking, "field 'txtNameRanking'", AppCompatTextView.class);
        target.txtPoints = Utils.findRequiredViewAsType(source, R.id.txtPoints, "field 'txtPoints'", AppCompatTextView.class);
        target.imgMedal = Utils.findRequiredViewAsType(source, R.id.imgMedal, "field 'imgMedal'", AppCompatImageView.class);
        target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", AppCompatImageView.class);
        target.txtInitial = Utils.findRequiredViewAsType(source, R.id.txtInitial, "field 'txtInitial'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RankingRowViewHolder target = this.target;
        // Unbinding twice throws IllegalStateException instead of being silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding never refers to
        // the holder again.
        this.target = null;

        target.txtPosition = null;
        target.txtNameRanking = null;
        target.txtPoints = null;
        target.imgMedal = null;
        target.imgUser = null;
        target.txtInitial = null;
    }
}
