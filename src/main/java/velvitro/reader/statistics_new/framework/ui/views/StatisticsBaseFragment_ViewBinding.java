/*
 * Fills StatisticsBaseFragment's annotated fields from an inflated root view and clears them
 * again. The constructor looks up each id in the source view and assigns it to the matching field.
 * It also reads the title string from the source's resources. unbind() nulls the view fields and
 * drops the target, so a second call fails.
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class StatisticsBaseFragment_ViewBinding implements Unbinder {
  private StatisticsBaseFragment target;

  /**
   * Every lookup is required. A layout missing any of these ids, or holding one with a different
   * view type, makes construction throw, and the description string names the field in that error.
   */
  public StatisticsBaseFragment_ViewBinding(StatisticsBaseFragment target, View source) {
    this.target = target;

    target.coverLastReading = Utils.findRequiredViewAsType(source, R.id.cover_last_reading, "field 'coverLastReading'", ImageView.class);
    target.coverTitleLastReading = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'coverTitleLastReading'", TextView.class);
    target.sharedReadingPercent = Utils.findRequiredViewAsType(source, R.id.shared_reading_percent, "field 'sharedReadingPercent'", TextView.class);
    target.sharedReadingTime = Utils.findRequiredViewAsType(source, R.id.shared_reading_time, "field 'sharedReadingTime'", TextView.class);
    target.labelReading = Utils.findRequiredViewAsType(source, R.id.label_reading_first, "field 'labelReading'", TextView.class);
    target.iconReading = Utils.findRequiredViewAsType(source, R.id.icon_reading_first, "field 'iconReading'", ImageView.class);
    target.containerShare = Utils.findRequiredView(source, R.id.container_share, "field 'containerShare'");
    target.motionView = Utils.findRequiredViewAsType(source, R.id.motion_view, "field 'motionView'", MotionLayout.class);
    target.shareOptionScorm = Utils.findRequiredViewAsType(source, R.id.statistics_scorm, "field 'shareOptionScorm'", AppCompatTextView.class);
    target.shareOptionVideo = Utils.findRequiredViewAsType(source, R.id.statistics_video, "field 'shareOptionVideo'", AppCompatTextView.class);
    target.shareOptionAudio = Utils.findRequiredViewAsType(source, R.id.statistics_audio, "field 'shareOptionAudio'", AppCompatTextView.class);
    target.shareOptionEBook = Utils.findRequiredViewAsType(source, R.id.statistics_ebook, "field 'shareOptionEBook'", AppCompatTextView.class);
    target.shareOptionAll = Utils.findRequiredViewAsType(source, R.id.statistics_all, "field 'shareOptionAll'", AppCompatTextView.class);
    target.backgroundStatistics = Utils.findRequiredView(source, R.id.backgroundStatistics, "field 'backgroundStatistics'");
    target.emptyView = Utils.findRequiredView(source, R.id.statistics_empty, "field 'emptyView'");
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'tvEmptyData'", AppCompatTextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    // mTitle is a resource string, not a view, so it comes from the source view's context.
    Context context = source.getContext();
    target.mTitle = context.getResources().getString(R.string.STATISTICS);
  }

  /**
   * mTitle is left as it is here, because only view references are cleared.
   */
  @Override
  public void unbind() {
    StatisticsBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated unbind() reaches the
    // IllegalStateException above.
    this.target = null;

    target.coverLastReading = null;
    target.coverTitleLastReading = null;
    target.sharedReadingPercent = null;
    target.sharedReadingTime = null;
    target.labelReading = null;
    target.iconReading = null;
    target.containerShare = null;
    target.motionView = null;
    target.shareOptionScorm = null;
    target.shareOptionVideo = null;
    target.shareOptionAudio = null;
    target.shareOptionEBook = null;
    target.shareOptionAll = null;
    target.backgroundStatistics = null;
    target.emptyView = null;
    target.tvEmptyData = null;
    target.mLoadingView = null;
  }
}
