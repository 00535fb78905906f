/*
 * Fills an AnnotationsViewFragment's bound fields: the list and empty-state views by id, and
 * strTitle from a string resource through the source view's context. unbind nulls the two view
 * fields, leaves strTitle in place and throws if called a second time.
 */
package velvitro.reader.reader.annotations.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnnotationsViewFragment_ViewBinding implements Unbinder {
    private AnnotationsViewFragment target;

    public AnnotationsViewFragment_ViewBinding(AnnotationsViewFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, es.velvitro.nswales.R.id.bookmarksListView, "field 'mRecyclerView'", RecyclerView.class);
        // emptyView is looked up as a plain View, so no type check or cast is made.
        target.emptyView = Utils.findRequiredView(source, es.velvitro.nswales.R.id.vwEmptyList, "field 'emptyView'");

        Context context = source.getContext();
        Resources res = context.getResources();
        target.strTitle = res.getString(es.velvitro.nswales.R.string.ANNOTATION_AND_BOOKMARK);
    }

    @Override
    public void unbind() {
        AnnotationsViewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.emptyView = null;
    }
}
