/*
 * Connects a PhysicalInfoRecyclerAdapter.PhysicalInfoRowViewHolder to its row layout. The
 * constructor stores the labelPhysical and valuePhisical text views in the holder, and unbind
 * clears both fields and the held target.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class PhysicalInfoRecyclerAdapter$PhysicalInfoRowViewHolder_ViewBinding implements Unbinder {
  private PhysicalInfoRecyclerAdapter.PhysicalInfoRowViewHolder target;

  public PhysicalInfoRecyclerAdapter$PhysicalInfoRowViewHolder_ViewBinding(
      PhysicalInfoRecyclerAdapter.PhysicalInfoRowViewHolder target, View source) {
    this.target = target;

    target.labelPhysical = Utils.findRequiredViewAsType(source, R.id.labelPhysical, "field 'labelPhysical'", AppCompatTextView.class);
    target.valuePhisical = Utils.findRequiredViewAsType(source, R.id.valuePhisical, "field 'valuePhisical'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    PhysicalInfoRecyclerAdapter.PhysicalInfoRowViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelPhysical = null;
    target.valuePhisical = null;
  }
}
