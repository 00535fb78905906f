/*
 * Binds the suggestion list, empty view and loading view of the suggestion list fragment by id.
 * Clicks on the new-suggestion button go to onClick() through a debouncing listener, and the
 * screen title is read from resources. unbind() can run once: it nulls the fields, removes the
 * button's listener and drops the stored button.
 */
package velvitro.reader.suggestPurchase.view;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class SuggestPurchaseViewFragment_ViewBinding implements Unbinder {
    private SuggestPurchaseViewFragment target;

    /**
     * Stored so unbind() can detach the click listener set on it.
     */
    private View btnNewSuggestView;

    public SuggestPurchaseViewFragment_ViewBinding(SuggestPurchaseViewFragment target, View source) {
        this.target = target;

        target.suggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggest_list, "field 'suggestRecyclerView'", PaginationRecyclerView.class);
        target.emptySuggestView = Utils.findRequiredView(source, R.id.empty_suggest_view_list, "field 'emptySuggestView'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        btnNewSuggestView = Utils.findRequiredView(source, R.id.btnNewSuggest, "method 'onClick'");
        btnNewSuggestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so onClick() can check its id.
                target.onClick(v);
            }
        });
        target.mTitleApp = source.getContext().getResources().getString(R.string.MENU_PURCHASE_SUGGESTIONS);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestPurchaseViewFragment target = this.target;
        // A second unbind() fails here, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.suggestRecyclerView = null;
        target.emptySuggestView = null;
        target.mLoadingView = null;

        // Removing the listener stops the button from calling into a fragment whose views were
        // released.
        btnNewSuggestView.setOnClickListener(null);
        btnNewSuggestView = null;
    }
}
