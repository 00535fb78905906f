/*
 * Fills ReadiumContainerItemView's bound fields from an inflated layout: the web view by id, and
 * four progress label strings from resources. ButterKnife.bind creates it, and unbind clears only
 * the web view field.
 */
package velvitro.reader.reader.readium.view;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.reader.readium.view.webview.ReadiumWebView;

public class ReadiumContainerItemView_ViewBinding implements Unbinder {

    private ReadiumContainerItemView target;

    public ReadiumContainerItemView_ViewBinding(ReadiumContainerItemView target, View source) {
        this.target = target;
        // Throws when the layout has no view with this id or that view is not a ReadiumWebView, so
        // a layout change fails at bind time.
        target.mReadiumWebView = Utils.findRequiredViewAsType(source, R.id.webview_readium, "field 'mReadiumWebView'", ReadiumWebView.class);

        Resources resources = source.getContext().getResources();

        target.mCountProgressLabel = resources.getString(R.string.STRING_READER_LABEL_COUNT_PROGRESS);
        target.mCountProgressLabelOne = resources.getString(R.string.STRING_READER_LABEL_COUNT_PROGRESS_ONE);
        target.mLeftProgressLabel = resources.getString(R.string.STRING_READER_LABEL_LEFT_PROGRESS);
        target.mLeftProgressLabelOne = resources.getString(R.string.STRING_READER_LABEL_LEFT_PROGRESS_ONE);
    }

    @Override
    public void unbind() {
        ReadiumContainerItemView target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The label strings keep their values after unbind.
        target.mReadiumWebView = null;
    }
}
