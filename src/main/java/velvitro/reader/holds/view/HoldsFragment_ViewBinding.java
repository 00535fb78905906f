/*
 * Fills HoldsFragment's view fields from the inflated layout by id, failing if any required id is
 * missing. It also reads the title and empty-message strings from the layout context's resources.
 * unbind clears only the four view fields; the two strings stay set, since they hold no view
 * references. A second unbind call throws IllegalStateException.
 */
package velvitro.reader.holds.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class HoldsFragment_ViewBinding implements Unbinder {

    private HoldsFragment target;

    public HoldsFragment_ViewBinding(HoldsFragment target, View source) {
        this.target = target;

        target.mHoldRecyclerView = Utils.findRequiredViewAsType(source, R.id.hold_recycler_view, "field 'mHoldRecyclerView'", RecyclerView.class);
        // Both views are kept as plain View; only their visibility is ever changed.
        target.mHoldEmptyView = Utils.findRequiredView(source, R.id.hold_empty, "field 'mHoldEmptyView'");
        target.mAppCompatTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mAppCompatTextView'", AppCompatTextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        Resources resources = source.getContext().getResources();
        target.mTitle = resources.getString(R.string.HOLDS);
        target.mEmptyLabel = resources.getString(R.string.STRING_HOLD_LABEL_EMPTY);
    }

    @Override
    public void unbind() {
        HoldsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHoldRecyclerView = null;
        target.mHoldEmptyView = null;
        target.mAppCompatTextView = null;
        target.mLoadingView = null;
    }
}
