/*
 * Looks up the fragment's list view in the root view and assigns it, and clears it on unbind.
 * findRequiredViewAsType throws when the id is missing or the view has another type. A second
 * unbind throws IllegalStateException because target is already null.
 */
package velvitro.reader.record.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class PhysicalDescendientFragment_ViewBinding implements Unbinder {
    private PhysicalDescendientFragment target;

    public PhysicalDescendientFragment_ViewBinding(
        PhysicalDescendientFragment target, View source) {
        this.target = target;

        target.recyclePhysical = butterknife.internal.Utils.findRequiredViewAsType(source,
            R.id.recyclePhysical, "field 'recyclePhysical'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PhysicalDescendientFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclePhysical = null;
    }
}
