/*
 * Looks up the search fragment's views by id and assigns them to its fields. It attaches a click
 * listener to the suggestion-count container that calls onViewClicked(), and reads the screen
 * title from resources. unbind() clears the field references and the stored container. It can run
 * once per binding, and a second call throws an IllegalStateException.
 */
package velvitro.reader.suggestPurchase.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.SearchTextView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class AddSuggestPurchaseViewFragment_ViewBinding implements Unbinder {
    private AddSuggestPurchaseViewFragment target;

    /**
     * Kept so unbind() can release the container, which the fragment has no field for.
     */
    private View containerSuggestCount;

    public AddSuggestPurchaseViewFragment_ViewBinding(AddSuggestPurchaseViewFragment target, View source) {
        this.target = target;

        target.facetsList = Utils.findRequiredViewAsType(source, R.id.facets_list, "field 'facetsList'", RecyclerView.class);
        target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_suggest_record, "field 'searchTextView'", SearchTextView.class);
        target.searchResultSuggestList = Utils.findRequiredViewAsType(source, R.id.search_result_suggest_list, "field 'searchResultSuggestList'", PaginationRecyclerView.class);
        target.suggestCountValue = Utils.findRequiredViewAsType(source, R.id.suggest_count_value, "field 'suggestCountValue'", TextView.class);
        target.reloadingFilterView = Utils.findRequiredViewAsType(source, R.id.reloading_filter_view, "field 'reloadingFilterView'", NotTouchableLoadingView.class);
        target.containerSearchNotFound = Utils.findRequiredView(source, R.id.container_search_not_found, "field 'containerSearchNotFound'");
        // The description names the method, because this view is needed only for its listener.
        containerSuggestCount = Utils.findRequiredView(source, R.id.container_suggest_count, "method 'onViewClicked'");
        // The debouncing listener ignores taps that arrive before the previous tap has been
        // processed, so rapid repeats do not run onViewClicked() several times.
        containerSuggestCount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // A plain resource string, so unbind() leaves it set.
        target.mTitle = source.getContext().getResources().getString(R.string.MENU_PURCHASE_SUGGESTIONS);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSuggestPurchaseViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a repeated call stops at the check above.
        this.target = null;

        target.facetsList = null;
        target.searchTextView = null;
        target.searchResultSuggestList = null;
        target.suggestCountValue = null;
        target.reloadingFilterView = null;
        target.containerSearchNotFound = null;

        containerSuggestCount = null;
    }
}
