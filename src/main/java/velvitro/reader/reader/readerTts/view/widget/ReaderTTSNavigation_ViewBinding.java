/*
 * ButterKnife binding for ReaderTTSNavigation, which ButterKnife.bind finds through its class
 * name. The constructor looks up each required child in the inflated layout, stores it in the
 * target's package-visible fields, and routes clicks on the four controls to target.onClick
 * through debouncing listeners. unbind reverses this once, clearing the target's view fields and
 * every click listener so the views no longer reference the target.
 */
package velvitro.reader.reader.readerTts.view.widget;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ReaderTTSNavigation_ViewBinding implements Unbinder {
  private ReaderTTSNavigation target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewTextLanguage;

  private View viewTogglePlay;

  private View viewSkipPrev;

  private View viewSkipNext;

  public ReaderTTSNavigation_ViewBinding(final ReaderTTSNavigation target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field description when the id is missing from the
    // layout or has another type.
    target.mRateSpeechSeekBar = Utils.findRequiredViewAsType(source, R.id.progress_rate_speech, "field 'mRateSpeechSeekBar'", AppCompatSeekBar.class);
    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.text_progress_rate_speech, "field 'mTextProgress'", TextView.class);
    // text_language is both a bound field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.text_language, "field 'mTextLocale' and method 'onClick'");
    target.mTextLocale = Utils.castView(view, R.id.text_language, "field 'mTextLocale'", TextView.class);
    viewTextLanguage = view;
    // The debouncing base class ignores further clicks until the current one has been handled on
    // the main thread, so a rapid double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_play, "field 'playPause' and method 'onClick'");
    target.playPause = Utils.castView(view, R.id.toggle_play, "field 'playPause'", AppCompatImageButton.class);
    viewTogglePlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // skip_prev and skip_next are only click sources and have no field on the target.
    view = Utils.findRequiredView(source, R.id.skip_prev, "method 'onClick'");
    viewSkipPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_next, "method 'onClick'");
    viewSkipNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReaderTTSNavigation target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes that check fail on any later call.
    this.target = null;

    target.mRateSpeechSeekBar = null;
    target.mTextProgress = null;
    target.mTextLocale = null;
    target.playPause = null;

    viewTextLanguage.setOnClickListener(null);
    viewTextLanguage = null;
    viewTogglePlay.setOnClickListener(null);
    viewTogglePlay = null;
    viewSkipPrev.setOnClickListener(null);
    viewSkipPrev = null;
    viewSkipNext.setOnClickListener(null);
    viewSkipNext = null;
  }
}
