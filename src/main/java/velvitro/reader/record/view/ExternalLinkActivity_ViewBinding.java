/*
 * Looks up the activity's web view and progress view in the given root view and assigns them to
 * its fields, then clears both on unbind. findRequiredView throws when an id is absent from the
 * layout. Because unbind nulls target first, a second unbind throws IllegalStateException.
 */
package velvitro.reader.record.view;

import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

import velvitro.reader.otk.view.webview.OtkWebview;

public class ExternalLinkActivity_ViewBinding implements Unbinder {
    private ExternalLinkActivity target;

    public ExternalLinkActivity_ViewBinding(ExternalLinkActivity target, View source) {
        this.target = target;

        target.mOtkWebview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webview, "field 'mOtkWebview'", OtkWebview.class);
        target.webProgressBar = butterknife.internal.Utils.findRequiredView(source, R.id.webProgressBar, "field 'webProgressBar'");
    }

    @Override
    public void unbind() {
        ExternalLinkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOtkWebview = null;
        target.webProgressBar = null;
    }
}
