/*
 * Looks up the fragment's views in the inflated layout and resolves its two strings in the
 * constructor, then sets the view fields to null on unbind. Each binding can be unbound once;
 * after that it no longer holds a target.
 */
package velvitro.reader.visualization.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class VisualizationFragment_ViewBinding implements Unbinder {
  private VisualizationFragment target;

  public VisualizationFragment_ViewBinding(VisualizationFragment target, View source) {
    this.target = target;

    // These required lookups fail with an error naming the given field if an id is missing or, for
    // typed lookups, if the view has a different type.
    target.mVisualizationRecyclerView = Utils.findRequiredViewAsType(source, R.id.visualization_recycler_view, "field 'mVisualizationRecyclerView'", PaginationRecyclerView.class);
    target.mVisualizationEmptyView = Utils.findRequiredView(source, R.id.visualization_empty, "field 'mVisualizationEmptyView'");
    target.mAppCompatTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mAppCompatTextView'", AppCompatTextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitleApp = res.getString(R.string.Visualization);
    target.mEmptyLabel = res.getString(R.string.STRING_HISTORY_LABEL_EMPTY);
  }

  @Override
  public void unbind() {
    VisualizationFragment target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVisualizationRecyclerView = null;
    target.mVisualizationEmptyView = null;
    target.mAppCompatTextView = null;

    target.mLoadingView = null;
  }
}
