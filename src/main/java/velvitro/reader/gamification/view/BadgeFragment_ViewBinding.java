package velvitro.reader.gamification.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

/**
 * Connects BadgeFragment's list, loading view and disconnection panel to the views in its layout
 * by id, writing into the fragment's package-visible fields, and unbind nulls them along with the
 * stored fragment.
 */
public class BadgeFragment_ViewBinding implements Unbinder {

    private BadgeFragment target;

    public BadgeFragment_ViewBinding(BadgeFragment target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, when the id is absent or the view is of
        // another class.
        target.recycleParent = Utils.findRequiredViewAsType(source, R.id.recycle_badges, "field 'recycleParent'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);
        target.viewDisconnection = Utils.findRequiredViewAsType(source, R.id.view_disconnection, "field 'viewDisconnection'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BadgeFragment target = this.target;
        // The first unbind clears the target, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleParent = null;
        target.loadingView = null;
        target.viewDisconnection = null;
    }
}
