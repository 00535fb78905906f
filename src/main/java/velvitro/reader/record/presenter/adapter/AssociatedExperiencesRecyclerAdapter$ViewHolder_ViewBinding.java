/*
 * Connects an AssociatedExperiencesRecyclerAdapter.ViewHolder to its row layout. The constructor
 * finds the required tvName view in the source view and stores it in the holder. unbind clears
 * that field and the held target.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class AssociatedExperiencesRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssociatedExperiencesRecyclerAdapter.ViewHolder target;

  public AssociatedExperiencesRecyclerAdapter$ViewHolder_ViewBinding(AssociatedExperiencesRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AssociatedExperiencesRecyclerAdapter.ViewHolder target = this.target;
    // Once target is null, unbinding has already happened, so a second unbind call throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
