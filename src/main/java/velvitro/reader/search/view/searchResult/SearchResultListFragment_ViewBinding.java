/*
 * Binds the fragment's three view fields to views found by id in the inflated layout, and nulls
 * them again on unbind. ButterKnife's findRequired helpers throw when an id is absent or has the
 * wrong type, so a layout missing one of these ids fails when binding.
 */
package velvitro.reader.search.view.searchResult;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchResultListFragment_ViewBinding implements Unbinder {
  private SearchResultListFragment target;

  public SearchResultListFragment_ViewBinding(SearchResultListFragment target, View source) {
    this.target = target;

    target.facetsList = Utils.findRequiredViewAsType(source, R.id.facets_list, "field 'facetsList'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.searchResultsList = Utils.findRequiredViewAsType(source, R.id.search_results_list, "field 'searchResultsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facetsList = null;
    target.loadingView = null;
    target.searchResultsList = null;
  }
}
