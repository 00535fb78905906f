/*
 * Binds the three views of PhysicalFrameView by id onto its package-visible fields and clears them
 * again in unbind.
 */
package velvitro.reader.record.view.widget;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class PhysicalFrameView_ViewBinding implements Unbinder {
    private PhysicalFrameView target;

    public PhysicalFrameView_ViewBinding(PhysicalFrameView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or if the view has a
        // different type, and it names the field in the message.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtPhysicalTitle, "field 'txtTitle'", AppCompatTextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtPhysicalStatus, "field 'txtStatus'", AppCompatTextView.class);
        target.rvPhysical = Utils.findRequiredViewAsType(source, R.id.rvPhysical, "field 'rvPhysical'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PhysicalFrameView target = this.target;
        // A second unbind call fails here instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtStatus = null;
        target.rvPhysical = null;
    }
}
