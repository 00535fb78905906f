/*
 * Connects a MagazineRecyclerAdapter.MagazineRowViewHolder to its row layout and routes taps to
 * it. The constructor stores the txtIssueDate and txtMonth views in the holder. It also makes
 * txtIssueDate call the holder's onClick through a debouncing listener. unbind clears both fields
 * and removes that listener.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class MagazineRecyclerAdapter$MagazineRowViewHolder_ViewBinding implements Unbinder {
  private MagazineRecyclerAdapter.MagazineRowViewHolder target;

  /**
   * The same view as txtIssueDate, kept so unbind can detach the click listener after the holder
   * field is cleared.
   */
  private View clickView;

  public MagazineRecyclerAdapter$MagazineRowViewHolder_ViewBinding(MagazineRecyclerAdapter.MagazineRowViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtIssueDate, "field 'txtIssueDate' and method 'onClick'");
    target.txtIssueDate = Utils.castView(view, R.id.txtIssueDate, "field 'txtIssueDate'", TextView.class);
    clickView = view;
    // DebouncingOnClickListener drops repeated taps that follow the first too quickly, so onClick
    // runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtMonth = Utils.findRequiredViewAsType(source, R.id.txtMonth, "field 'txtMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    MagazineRecyclerAdapter.MagazineRowViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIssueDate = null;
    target.txtMonth = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
