/*
 * Wires the filter fragment's views to its fields from an inflated layout, and clears them again
 * on unbind. The constructor looks up each view by id in source and assigns it to the target. It
 * also reads the filter title string from the source's resources. unbind() may run once per
 * binding: the target reference is dropped first, so a second call fails with an
 * IllegalStateException.
 */
package velvitro.reader.suggestPurchase.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class AddSuggestPurchaseFilterViewFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and the first unbind(). A null value marks the
     * binding as cleared.
     */
    private AddSuggestPurchaseFilterViewFragment target;

    public AddSuggestPurchaseFilterViewFragment_ViewBinding(AddSuggestPurchaseFilterViewFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source. The typed variants also
        // throw if the view is not of the given class. The quoted text names the field in that
        // error.
        target.containerFilter = Utils.findRequiredView(source, R.id.container_filters, "field 'containerFilter'");
        target.searchFilterList = Utils.findRequiredViewAsType(source, R.id.search_filter, "field 'searchFilterList'", RecyclerView.class);
        target.icSearch = Utils.findRequiredViewAsType(source, R.id.ic_search, "field 'icSearch'", ImageView.class);
        target.containerFilterFacets = Utils.findRequiredView(source, R.id.container_filters_facets, "field 'containerFilterFacets'");
        target.textSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'textSearch'", EditText.class);
        target.searchFilterFacets = Utils.findRequiredViewAsType(source, R.id.search_filter_facets, "field 'searchFilterFacets'", RecyclerView.class);
        target.searchFilterFormat = Utils.findRequiredViewAsType(source, R.id.search_filter_format, "field 'searchFilterFormat'", RecyclerView.class);
        target.reloadingFilterView = Utils.findRequiredViewAsType(source, R.id.reloading_filter_view, "field 'reloadingFilterView'", NotTouchableLoadingView.class);
        // The title is a plain string read once from resources, so unbind() leaves it set.
        target.mTitle = source.getContext().getResources().getString(R.string.STRING_SEARCH_FILTERS_TITLE);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSuggestPurchaseFilterViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerFilter = null;
        target.searchFilterList = null;
        target.icSearch = null;
        target.containerFilterFacets = null;
        target.textSearch = null;
        target.searchFilterFacets = null;
        target.searchFilterFormat = null;
        target.reloadingFilterView = null;
    }
}
