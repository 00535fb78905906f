/*
 * Binds the five views of a StatisticsTotalViewHolder from source with ButterKnife and clears them
 * again on unbind. The pages-per-hour view is optional, so the field is null when the layout lacks
 * it, and the holder checks for that before using it.
 */
package velvitro.reader.statistics_new.framework.ui.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsTotalRecyclerAdapter$StatisticsTotalViewHolder_ViewBinding implements Unbinder {
  private StatisticsTotalRecyclerAdapter.StatisticsTotalViewHolder target;

  public StatisticsTotalRecyclerAdapter$StatisticsTotalViewHolder_ViewBinding(
      StatisticsTotalRecyclerAdapter.StatisticsTotalViewHolder target, View source) {
    this.target = target;

    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'tvPrompt'", AppCompatTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.tvTotalHours = Utils.findRequiredViewAsType(source, R.id.tvTotalHours, "field 'tvTotalHours'", TimeTextView.class);
    // Unlike the other lookups, this one does not throw when the id is absent; it leaves the field
    // null instead.
    target.tvPagesPorHour = Utils.findOptionalViewAsType(source, R.id.tvPagesPorHour, "field 'tvPagesPorHour'", AppCompatTextView.class);
    target.tvTotalTitles = Utils.findRequiredViewAsType(source, R.id.tvTotalTitles, "field 'tvTotalTitles'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsTotalRecyclerAdapter.StatisticsTotalViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrompt = null;
    target.icon = null;
    target.tvTotalHours = null;
    target.tvPagesPorHour = null;
    target.tvTotalTitles = null;
  }
}
