/*
 * Binds the multimedia row views of a MultimediaViewHolder with ButterKnife. The superclass
 * constructor first fills the shared title, date and card fields, then the prompt text, type icon
 * and usage-time views are looked up in source.
 */
package velvitro.reader.statistics_new.framework.ui.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsRecyclerAdapter$MultimediaViewHolder_ViewBinding extends StatisticsRecyclerAdapter$ViewHolderBase_ViewBinding {
  private StatisticsRecyclerAdapter.MultimediaViewHolder target;

  public StatisticsRecyclerAdapter$MultimediaViewHolder_ViewBinding(
      StatisticsRecyclerAdapter.MultimediaViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the layout lacks the id or the view is of another type; the quoted
    // field name appears in that error.
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'tvPrompt'", AppCompatTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.tvUsageHours = Utils.findRequiredViewAsType(source, R.id.tvUsageHours, "field 'tvUsageHours'", TimeTextView.class);
  }
}
