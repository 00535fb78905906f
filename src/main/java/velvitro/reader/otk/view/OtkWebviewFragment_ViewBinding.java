/*
 * Finds each bound view of the fragment's layout by id and assigns it to the matching fragment
 * field. unbind later sets those fields to null. A binding object serves one fragment and can be
 * unbound only once.
 */
package velvitro.reader.otk.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.otk.view.webview.OtkWebview;

public class OtkWebviewFragment_ViewBinding implements Unbinder
{
    private OtkWebviewFragment target;

    public OtkWebviewFragment_ViewBinding(OtkWebviewFragment target, View source)
    {
        this.target = target;
        // Each lookup is required and typed, and the text names the field for the error raised
        // when a view cannot be bound.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefresh'", CustomSwipeToRefresh.class);
        target.mOtkWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mOtkWebview'", OtkWebview.class);
        target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBar, "field 'horizontalProgressBar'", ProgressBar.class);
        // This field is a plain View, so no type is requested.
        target.webProgressBar = Utils.findRequiredView(source, R.id.webProgressBar, "field 'webProgressBar'");
        target.errorContainer = Utils.findRequiredViewAsType(source, R.id.container_error_view, "field 'errorContainer'", FrameLayout.class);
        target.containerWebview = Utils.findRequiredViewAsType(source, R.id.container_webview, "field 'containerWebview'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        OtkWebviewFragment target = this.target;
        // A second unbind call fails here because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so this binding no longer refers to the
        // fragment.
        this.target = null;

        target.swipeRefresh = null;
        target.mOtkWebview = null;
        target.horizontalProgressBar = null;
        target.webProgressBar = null;
        target.errorContainer = null;
        target.containerWebview = null;
    }
}
