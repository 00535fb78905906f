/*
 * Fills the views shared by every statistics row (title, first-use and last-use dates, main card)
 * on a ViewHolderBase and reads its hour pattern from string resources. On unbind it clears those
 * view fields again. The subclass bindings call this constructor first, so these fields are set
 * before their own.
 */
package velvitro.reader.statistics_new.framework.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class StatisticsRecyclerAdapter$ViewHolderBase_ViewBinding implements Unbinder {
  private StatisticsRecyclerAdapter.ViewHolderBase target;

  public StatisticsRecyclerAdapter$ViewHolderBase_ViewBinding(
      StatisticsRecyclerAdapter.ViewHolderBase target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvFirstUse = Utils.findRequiredViewAsType(source, R.id.tvFirstUse, "field 'tvFirstUse'", AppCompatTextView.class);
    target.tvLastDate = Utils.findRequiredViewAsType(source, R.id.tvLastDate, "field 'tvLastDate'", AppCompatTextView.class);
    target.clMain = Utils.findRequiredView(source, R.id.clMain, "field 'clMain'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // The pattern is read once per holder through the row view's context and later feeds the
    // SimpleDateFormat in bindCommon.
    target.formatHour = res.getString(R.string.FORMAT_HOUR_STATISTICS);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsRecyclerAdapter.ViewHolderBase target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvFirstUse = null;
    target.tvLastDate = null;
    target.clMain = null;
  }
}
