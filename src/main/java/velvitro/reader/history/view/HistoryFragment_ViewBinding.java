/*
 * Fills a HistoryFragment's bound view and string fields from its inflated layout, and clears the
 * views again on unbind. The constructor looks up each view by id, throws if a required one is
 * missing, and reads the two strings from the layout's resources. unbind nulls only the four view
 * fields and keeps the strings; a second call throws because the target is already gone.
 */
package velvitro.reader.history.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class HistoryFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private HistoryFragment target;

    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;

        target.mHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recycler_view, "field 'mHistoryRecyclerView'", PaginationRecyclerView.class);
        target.mHistoryEmptyView = Utils.findRequiredView(source, R.id.history_empty, "field 'mHistoryEmptyView'");
        target.mAppCompatTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mAppCompatTextView'", AppCompatTextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        // Strings come from the inflated view's own context, so they follow that context's locale
        // and configuration.
        Resources res = source.getContext().getResources();
        target.mTitle = res.getString(R.string.HISTORY);
        target.mEmptyLabel = res.getString(R.string.STRING_HISTORY_LABEL_EMPTY);
    }

    @Override
    public void unbind() {
        HistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer holds the fragment after this point.
        this.target = null;

        target.mHistoryRecyclerView = null;
        target.mHistoryEmptyView = null;
        target.mAppCompatTextView = null;
        target.mLoadingView = null;
    }
}
