/*
 * Wires MainActivity's fields to its layout. The constructor finds the toolbar, app bar and view
 * container by id and reads two boolean resources, and unbind drops the view references. unbind
 * may run once per binding; a second call throws.
 */
package velvitro.reader.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import es.velvitro.nswales.R;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Fails when the id is missing from source or the view has another type; the quoted field
        // name appears in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mainAppbar = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'mainAppbar'", AppBarLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'mFrameLayout'", FrameLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // The resource values are copied once here and left in place by unbind, which clears only
        // the views.
        target.rateApp = res.getBoolean(R.bool.rateApp);
        target.needSSOLoginAtOpening = res.getBoolean(R.bool.needSSOLoginAtOpening);
    }


    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.mainAppbar = null;
        target.mFrameLayout = null;
    }
}
