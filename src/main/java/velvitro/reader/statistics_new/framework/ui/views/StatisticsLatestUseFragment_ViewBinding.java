/*
 * Fills StatisticsLatestUseFragment's view fields from its inflated layout and clears them in
 * unbind().
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class StatisticsLatestUseFragment_ViewBinding implements Unbinder {
  private StatisticsLatestUseFragment target;

  public StatisticsLatestUseFragment_ViewBinding(StatisticsLatestUseFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    // An optional lookup yields null instead of throwing when the layout lacks this id, which is
    // why the fragment null-checks ivShareLastUse.
    target.ivShareLastUse = Utils.findOptionalViewAsType(source, R.id.ivShareLastUse, "field 'ivShareLastUse'", ImageView.class);
  }

  @Override
  public void unbind() {
    StatisticsLatestUseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a second unbind() throws above.
    this.target = null;

    target.rvList = null;
    target.ivShareLastUse = null;
  }
}
