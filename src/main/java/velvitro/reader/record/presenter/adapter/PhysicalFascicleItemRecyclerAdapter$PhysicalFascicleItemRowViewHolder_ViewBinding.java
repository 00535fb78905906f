/*
 * Connects a PhysicalFascicleItemRecyclerAdapter.PhysicalFascicleItemRowViewHolder to its cell
 * layout. The constructor stores the txtNumber view in the holder and routes taps on it to the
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

public class PhysicalFascicleItemRecyclerAdapter$PhysicalFascicleItemRowViewHolder_ViewBinding implements Unbinder {
  private PhysicalFascicleItemRecyclerAdapter.PhysicalFascicleItemRowViewHolder target;

  /**
   * The same view as txtNumber, kept so unbind can remove its click listener after the holder
   * field is cleared.
   */
  private View clickView;

  public PhysicalFascicleItemRecyclerAdapter$PhysicalFascicleItemRowViewHolder_ViewBinding(
      PhysicalFascicleItemRecyclerAdapter.PhysicalFascicleItemRowViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtNumber, "field 'txtNumber' and method 'onClick'");
    target.txtNumber = Utils.castView(view, R.id.txtNumber, "field 'txtNumber'", TextView.class);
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
    PhysicalFascicleItemRecyclerAdapter.PhysicalFascicleItemRowViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNumber = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
