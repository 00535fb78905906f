/*
 * Sets ReaderViewActivity.hasCaptureScreen from the R.bool.hasCaptureScreen resource when
 * ButterKnife binds the activity. unbind has nothing to clear.
 */
package velvitro.reader.reader.base.view;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class ReaderViewActivity_ViewBinding implements Unbinder {
    @Deprecated
    public ReaderViewActivity_ViewBinding(ReaderViewActivity target, View source) {
        // Delegates using the view's context.
        this(target, source.getContext());
    }

    public ReaderViewActivity_ViewBinding(ReaderViewActivity target, Context context) {
        target.hasCaptureScreen = context.getResources().getBoolean(R.bool.hasCaptureScreen);
    }

    @Override
    public void unbind() {
    }
}
