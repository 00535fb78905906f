/*
 * Connects the controller's seven buttons and its sleep-timer label to fields by id, and loads its
 * two strings from resources. Every button gets a ButterKnife debouncing click listener that
 * forwards to the single onViewClicked method, which then switches on the view id. Each button's
 * View is also kept in its own field, so unbind can detach the listeners as well as clear the
 * target's fields.
 */
package velvitro.reader.media.view.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class PlayerContentController_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private PlayerContentController target;

  private View contentView;

  private View subtitlesView;

  private View sleepTimerView;

  private View rateSpeedView;

  private View volumeView;

  private View bookmarkView;

  private View informationView;

  public PlayerContentController_ViewBinding(PlayerContentController target, View source) {
    this.target = target;

    // One local is reused for each lookup; the per-button fields keep the references that unbind
    // needs.
    View view;
    // findRequiredView fails with this description when the layout has no such id, so a removed
    // button breaks binding when this object is constructed.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onViewClicked'");
    // castView checks that the found view has the expected class; note that rate_speed below is
    // cast to a text view rather than an image button.
    target.content = Utils.castView(view, R.id.content, "field 'content'", AppCompatImageButton.class);
    contentView = view;
    // The debouncing listener suppresses repeat clicks in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subtitles, "field 'subtitles' and method 'onViewClicked'");
    target.subtitles = Utils.castView(view, R.id.subtitles, "field 'subtitles'", AppCompatImageButton.class);
    subtitlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_timer, "field 'sleepTimer' and method 'onViewClicked'");
    target.sleepTimer = Utils.castView(view, R.id.sleep_timer, "field 'sleepTimer'", AppCompatImageButton.class);
    sleepTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_speed, "field 'rateSpeed' and method 'onViewClicked'");
    target.rateSpeed = Utils.castView(view, R.id.rate_speed, "field 'rateSpeed'", AppCompatTextView.class);
    rateSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume, "field 'volume' and method 'onViewClicked'");
    target.volume = Utils.castView(view, R.id.volume, "field 'volume'", AppCompatImageButton.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bookmark, "field 'bookmark' and method 'onViewClicked'");
    target.bookmark = Utils.castView(view, R.id.bookmark, "field 'bookmark'", AppCompatImageButton.class);
    bookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.information, "field 'information' and method 'onViewClicked'");
    target.information = Utils.castView(view, R.id.information, "field 'information'", AppCompatImageButton.class);
    informationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The label has no click handler, so a typed lookup is all it needs.
    target.sleepTimerLabel = Utils.findRequiredViewAsType(source, R.id.sleep_timer_label, "field 'sleepTimerLabel'", AppCompatTextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read from the source view's resources, so they follow the current configuration,
    // such as the locale.
    target.endToChapterLabel = res.getString(R.string.PLAYER_SLEEP_TIMER_CHAPTERS_END);
    target.strPlaybackSpeed = res.getString(R.string.STRING_PLAYER_CONTROLLER_PLAYBACK_SPEED);
  }

  @Override
  public void unbind() {
    PlayerContentController target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.subtitles = null;
    target.sleepTimer = null;
    target.rateSpeed = null;
    target.volume = null;
    target.bookmark = null;
    target.information = null;
    target.sleepTimerLabel = null;

    // Detaching the listeners stops the released views from calling back into the controller after
    // unbind.
    contentView.setOnClickListener(null);
    contentView = null;
    subtitlesView.setOnClickListener(null);
    subtitlesView = null;
    sleepTimerView.setOnClickListener(null);
    sleepTimerView = null;
    rateSpeedView.setOnClickListener(null);
    rateSpeedView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    bookmarkView.setOnClickListener(null);
    bookmarkView = null;
    informationView.setOnClickListener(null);
    informationView = null;
  }
}
