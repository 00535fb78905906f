/*
 * Binds PhysicalRowViewHolder's library text, availability text and status icon to the row's
 * views, and nulls them on unbind so the holder no longer references them.
 */
package velvitro.reader.record.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class PhysicalRowViewHolder_ViewBinding implements Unbinder {
    private PhysicalRowViewHolder target;

    public PhysicalRowViewHolder_ViewBinding(PhysicalRowViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the named AppCompat type, so a
        // layout mismatch shows up at bind time rather than on first use.
        target.txtLibrary = Utils.findRequiredViewAsType(source, R.id.txtLibrary, "field 'txtLibrary'", AppCompatTextView.class);
        target.txtAvailable = Utils.findRequiredViewAsType(source, R.id.txtAvailable, "field 'txtAvailable'", AppCompatTextView.class);
        target.iconStatus = Utils.findRequiredViewAsType(source, R.id.iconStatus, "field 'iconStatus'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        PhysicalRowViewHolder target = this.target;
        // Clearing target before the fields makes any later unbind fail at the check above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtLibrary = null;
        target.txtAvailable = null;
        target.iconStatus = null;
    }
}
