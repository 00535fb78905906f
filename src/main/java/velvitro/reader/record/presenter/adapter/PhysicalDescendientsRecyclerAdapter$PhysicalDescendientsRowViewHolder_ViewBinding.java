/*
 * Connects a PhysicalDescendientsRecyclerAdapter.PhysicalDescendientsRowViewHolder to its row
 * layout. The constructor stores the txtTitle view in the holder and routes taps on it to the
 * holder's onClick through a debouncing listener. unbind clears the field and removes that
 * listener.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class PhysicalDescendientsRecyclerAdapter$PhysicalDescendientsRowViewHolder_ViewBinding implements Unbinder {
  private PhysicalDescendientsRecyclerAdapter.PhysicalDescendientsRowViewHolder target;

  /**
   * The same view as txtTitle, kept so unbind can remove its click listener after the holder field
   * is cleared.
   */
  private View clickView;

  public PhysicalDescendientsRecyclerAdapter$PhysicalDescendientsRowViewHolder_ViewBinding(
      PhysicalDescendientsRecyclerAdapter.PhysicalDescendientsRowViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtTitle, "field 'txtTitle' and method 'onClick'");
    target.txtTitle = Utils.castView(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    clickView = view;
    // Repeated taps in quick succession are dropped by the debouncing listener, so onClick runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PhysicalDescendientsRecyclerAdapter.PhysicalDescendientsRowViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
