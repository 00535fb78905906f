/*
 * Fills InformationActivity's annotated fields. The constructor looks up each view by id in the
 * given root and reads four strings from its resources, and unbind clears the view references. The
 * required-view lookups throw if an id is missing or the view has a different type.
 */
package velvitro.reader.information.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class InformationActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    private InformationActivity target;

    public InformationActivity_ViewBinding(InformationActivity target, View source) {
        this.target = target;

        target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
        target.versionCode = Utils.findRequiredViewAsType(source,R.id.version_code, "field 'versionCode'", TextView.class);
        target.copyrightYear = Utils.findRequiredViewAsType(source,R.id.copyright_year, "field 'copyrightYear'", TextView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source,R.id.view_container,"field 'mFrameLayout'", FrameLayout.class);
        target.vwAbout = Utils.findRequiredView(source,R.id.vw_about, "field 'vwAbout'");
        target.pbInformation = Utils.findRequiredView(source,R.id.info_progress_bar,"field 'pbInformation'");

        // Strings come from the root view's context, so they follow that context's configuration,
        // such as locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.strVelvitroVersionYear = res.getString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION_YEAR);
        target.strVelvitroVersion = res.getString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION);
        target.strYear = res.getString(R.string.YEAR);
        target.strVersionComplete = res.getString(R.string.app_version_complete);
    }

    @Override
    public void unbind() {
        InformationActivity target = this.target;
        if (target == null) {
            // A second unbind call fails here instead of clearing the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.versionName = null;
        target.versionCode = null;
        target.copyrightYear = null;
        target.mFrameLayout = null;
        target.vwAbout = null;
        // Only views are cleared; the string fields keep their values.
        target.pbInformation = null;
    }
}
