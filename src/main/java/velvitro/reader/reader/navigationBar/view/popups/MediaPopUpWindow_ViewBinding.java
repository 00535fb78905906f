/*
 * Binds MediaPopUpWindow's play toggle, two seek bars and speed label to fields, and routes taps
 * on the toggle, previous and next views to the window's onClick. Previous and next are looked up
 * only to attach listeners and are not stored on the window. unbind clears those fields, detaches
 * the three listeners, and may run only once.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class MediaPopUpWindow_ViewBinding implements Unbinder {
  private MediaPopUpWindow target;

  /**
   * Views kept here so unbind can remove the listeners set on them.
   */
  private View playButtonView;

  private View prevButtonView;

  private View nextButtonView;

  public MediaPopUpWindow_ViewBinding(final MediaPopUpWindow target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws at bind time, with this description naming the field
    // and method.
    view = Utils.findRequiredView(source, R.id.toggleplay, "field 'mToogleplay' and method 'onClick'");
    target.mToogleplay = Utils.castView(view, R.id.toggleplay, "field 'mToogleplay'", ImageButton.class);
    playButtonView = view;
    // A debouncing listener drops a rapid repeat tap, so one press triggers the callback only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.playrateseekbar, "field 'mVolumeSeekBar'", SeekBar.class);
    target.mSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.playspeedseekbar, "field 'mSpeedSeekBar'", SeekBar.class);
    target.mSpeedLabel = Utils.findRequiredViewAsType(source, R.id.speedratelabel, "field 'mSpeedLabel'", TextView.class);
    // Looked up only to attach its click listener; onClick tells the three views apart by id.
    view = Utils.findRequiredView(source, R.id.prev, "method 'onClick'");
    prevButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MediaPopUpWindow target = this.target;
    // target is nulled by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToogleplay = null;
    target.mVolumeSeekBar = null;
    target.mSpeedSeekBar = null;
    target.mSpeedLabel = null;

    playButtonView.setOnClickListener(null);
    playButtonView = null;
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
