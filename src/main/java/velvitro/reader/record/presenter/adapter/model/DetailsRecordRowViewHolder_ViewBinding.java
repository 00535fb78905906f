/*
 * Wires DetailsRecordRowViewHolder's two TextView fields to views in the row layout, and clears
 * them again through the Unbinder contract.
 */
package velvitro.reader.record.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class DetailsRecordRowViewHolder_ViewBinding implements Unbinder {
    private DetailsRecordRowViewHolder target;

    public DetailsRecordRowViewHolder_ViewBinding(DetailsRecordRowViewHolder target, View source) {
        this.target = target;

        // A missing view, or one of another type, makes the lookup throw with the quoted field
        // name in its message.
        target.recordTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'recordTitle'", TextView.class);
        target.recordDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'recordDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        DetailsRecordRowViewHolder target = this.target;
        // A second unbind call fails at once instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordTitle = null;
        target.recordDescription = null;
    }
}
