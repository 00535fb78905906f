/*
 * Finds loadingView in the inflated view and reads the single- and multi-result title strings from
 * the context's resources into SearchResultFragment; unbind clears only the view field, leaving
 * the two strings set, and a second call throws.
 */
package velvitro.reader.search.view.searchResult;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitleResult = res.getString(R.string.STRING_SEARCH_RESULT_TITLE);
    target.mTitleResults = res.getString(R.string.STRING_SEARCH_RESULTS_TITLE);
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
