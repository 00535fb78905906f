/*
 * Connects a PhysicalFascicleRecyclerAdapter.PhysicalFascicleRowViewHolder to its row layout. The
 * constructor stores the txtYear label and the nested listFascicle RecyclerView in the holder, and
 * unbind clears both fields and the held target. Neither view gets a click listener here; taps are
 * handled by the cells of the nested list.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class PhysicalFascicleRecyclerAdapter$PhysicalFascicleRowViewHolder_ViewBinding implements Unbinder {
  private PhysicalFascicleRecyclerAdapter.PhysicalFascicleRowViewHolder target;

  public PhysicalFascicleRecyclerAdapter$PhysicalFascicleRowViewHolder_ViewBinding(
      PhysicalFascicleRecyclerAdapter.PhysicalFascicleRowViewHolder target, View source) {
    this.target = target;

    target.txtYear = Utils.findRequiredViewAsType(source, R.id.txtYear, "field 'txtYear'", TextView.class);
    target.listFascicle = Utils.findRequiredViewAsType(source, R.id.listFascicle, "field 'listFascicle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhysicalFascicleRecyclerAdapter.PhysicalFascicleRowViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtYear = null;
    target.listFascicle = null;
  }
}
