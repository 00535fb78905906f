/*
 * Binds the two e-book-only views of an EBookViewHolder with ButterKnife. The superclass
 * constructor first fills the shared title, date and card fields, then this constructor adds the
 * pages-per-hour and usage-time views found under source.
 */
package velvitro.reader.statistics_new.framework.ui.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsRecyclerAdapter$EBookViewHolder_ViewBinding extends StatisticsRecyclerAdapter$ViewHolderBase_ViewBinding {
  private StatisticsRecyclerAdapter.EBookViewHolder target;

  public StatisticsRecyclerAdapter$EBookViewHolder_ViewBinding(
      StatisticsRecyclerAdapter.EBookViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view has another type.
    target.tvPagesPorHour = Utils.findRequiredViewAsType(source, R.id.tvPagesPorHour, "field 'tvPagesPorHour'", AppCompatTextView.class);
    target.tvUsageHours = Utils.findRequiredViewAsType(source, R.id.tvUsageHours, "field 'tvUsageHours'", TimeTextView.class);
  }
}
