/*
 * Connects the adapter's row holder to its layout: the constructor finds each required child view
 * of the inflated row by id and stores it in the matching holder field, and unbind clears all
 * those fields again. The binding keeps the holder only between these two calls.
 */
package velvitro.reader.challenge.presenter.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ChallengesRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChallengesRecyclerAdapter.ViewHolder target;

    /**
     * Every lookup runs against source, the row's root view, and is typed to the field's declared
     * class; the quoted string names the field being bound.
     */
    public ChallengesRecyclerAdapter$ViewHolder_ViewBinding(ChallengesRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", AppCompatImageView.class);
        target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", AppCompatImageView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
        target.tvDaysRemaining = Utils.findRequiredViewAsType(source, R.id.tvDaysRemaining, "field 'tvDaysRemaining'", AppCompatTextView.class);
        target.tvCreatedBy = Utils.findRequiredViewAsType(source, R.id.tvCreatedBy, "field 'tvCreatedBy'", AppCompatTextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", AppCompatTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivCircleState = Utils.findRequiredViewAsType(source, R.id.ivCircleState, "field 'ivCircleState'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local first lets the field be nulled before the views are released, so a
        // second unbind finds null.
        ChallengesRecyclerAdapter.ViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.tvName = null;
            target.ivIcon = null;
            target.ivRemove = null;
            target.tvDescription = null;
            target.tvDaysRemaining = null;
            target.tvCreatedBy = null;
            target.tvStartDate = null;
            target.progressBar = null;
            target.ivCircleState = null;
            return;
        }
        // Reached only on a repeated unbind, after target has already been cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
