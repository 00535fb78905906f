/*
 * Binds DeactivateActivity's RecyclerView and loading view by id and reads its title string from
 * resources, throwing at construction if either view is missing or the list view is not a
 * RecyclerView.
 */
package velvitro.reader.deactivateDevice.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class DeactivateActivity_ViewBinding implements Unbinder {
    private DeactivateActivity target;

    public DeactivateActivity_ViewBinding(DeactivateActivity target, View view) {
        this.target = target;

        target.recycleDevices = Utils.findRequiredViewAsType(view, R.id.recycleDevices, "field 'recycleDevices'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'mLoadingView'");
        // The title is a string resource, resolved through the view's context rather than looked
        // up as a view.
        target.titleApp = view.getContext().getResources().getString(R.string.DEVICES_MANAGEMENT_TITLE);

    }

    @Override
    public void unbind() {
        DeactivateActivity target = this.target;
        // A second unbind throws, because the first sets target to null; only the list field is
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleDevices = null;

    }
}
