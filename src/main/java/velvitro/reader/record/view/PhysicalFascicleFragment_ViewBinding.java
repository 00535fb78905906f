/*
 * Binds the fascicle list RecyclerView of a PhysicalFascicleFragment from its inflated root view,
 * and clears that field again on unbind. The constructor needs the layout already inflated. unbind
 * works once, and a second call throws.
 */
package velvitro.reader.record.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class PhysicalFascicleFragment_ViewBinding implements Unbinder {
    private PhysicalFascicleFragment target;

    public PhysicalFascicleFragment_ViewBinding(PhysicalFascicleFragment physicalFascicleFragment, View view) {
        this.target = physicalFascicleFragment;
        // ButterKnife throws here if recyclePhysical is missing from the layout or is not a
        // RecyclerView, so a layout change surfaces at bind time rather than on first use.
        physicalFascicleFragment.recycleFascicle = Utils.findRequiredViewAsType(view, R.id.recyclePhysical, "field 'recycleFascicle'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PhysicalFascicleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleFascicle = null;
    }
}
