/*
 * Binds the PhysicalFrameView of a PhysicalFragment from its inflated root view and clears it on
 * unbind. Both steps work on the fragment's package-visible field. A second unbind throws, because
 * target is nulled the first time.
 */
package velvitro.reader.record.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.record.view.widget.PhysicalFrameView;

public class PhysicalFragment_ViewBinding implements Unbinder {
    private PhysicalFragment target;

    public PhysicalFragment_ViewBinding(PhysicalFragment physicalFragment, View view) {
        this.target = physicalFragment;
        // Throws at bind time if the layout has no physicalFragment id or that view is not a
        // PhysicalFrameView.
        physicalFragment.physicalFragment = Utils.findRequiredViewAsType(view, R.id.physicalFragment, "field 'physicalFragment'", PhysicalFrameView.class);
    }

    @Override
    public void unbind() {
        PhysicalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.physicalFragment = null;
    }
}
