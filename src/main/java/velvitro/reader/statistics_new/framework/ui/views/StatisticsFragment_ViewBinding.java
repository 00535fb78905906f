/*
 * Extends the base binding with this fragment's pager and tabs, and wires clicks on the six
 * share-panel ids to StatisticsFragment.onClick. Each clickable view is kept in a field so
 * unbind() can remove its listener. The base binding runs first in the constructor and is cleared
 * last in unbind().
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

public class StatisticsFragment_ViewBinding extends StatisticsBaseFragment_ViewBinding {
  private StatisticsFragment target;

  private View viewBackgroundStatistics;

  private View viewStatisticsScorm;

  private View viewStatisticsVideo;

  private View viewStatisticsAudio;

  private View viewStatisticsAll;

  private View viewStatisticsEbook;

  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    // The superclass fills the shared fields, including the one for backgroundStatistics, which is
    // looked up here a second time only to attach a click listener.
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // The description string names the method in the error thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.backgroundStatistics, "method 'onClick'");
    viewBackgroundStatistics = view;
    // The debouncing listener drops clicks that arrive in quick succession after one has just been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_scorm, "method 'onClick'");
    viewStatisticsScorm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_video, "method 'onClick'");
    viewStatisticsVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_audio, "method 'onClick'");
    viewStatisticsAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_all, "method 'onClick'");
    viewStatisticsAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_ebook, "method 'onClick'");
    viewStatisticsEbook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;

    // Removing each listener stops these views from calling into the fragment after the bindings
    // are cleared.
    viewBackgroundStatistics.setOnClickListener(null);
    viewBackgroundStatistics = null;
    viewStatisticsScorm.setOnClickListener(null);
    viewStatisticsScorm = null;
    viewStatisticsVideo.setOnClickListener(null);
    viewStatisticsVideo = null;
    viewStatisticsAudio.setOnClickListener(null);
    viewStatisticsAudio = null;
    viewStatisticsAll.setOnClickListener(null);
    viewStatisticsAll = null;
    viewStatisticsEbook.setOnClickListener(null);
    viewStatisticsEbook = null;

    // The superclass keeps its own target, so it performs its own "already cleared" check and
    // nulls the shared fields.
    super.unbind();
  }
}
