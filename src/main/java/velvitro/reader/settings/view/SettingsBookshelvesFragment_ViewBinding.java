/*
 * Binds SettingsBookshelvesFragment's spinner, limit label, Wi-Fi switch and its list of three
 * download radio buttons, and reads its title, label format and size array from resources. Six
 * views are wired to the fragment's onClick through debounced listeners: each radio button and the
 * container row around it. Those six views are kept only so unbind can detach their listeners.
 * Unbind clears the view fields and works only once.
 */
package velvitro.reader.settings.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SettingsBookshelvesFragment_ViewBinding implements Unbinder {
  private SettingsBookshelvesFragment target;

  private View viewContainerAlways;

  private View viewCheckAlways;

  private View viewCheckSelectSize;

  private View viewContainerSize;

  private View viewCheckNever;

  private View viewContainerNever;

  /**
   * Every lookup is required, so a layout missing any id or holding the wrong view type throws
   * here, naming the field or method.
   */
  public SettingsBookshelvesFragment_ViewBinding(final SettingsBookshelvesFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSizeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_select_size_download, "field 'mSizeSpinner'", AppCompatSpinner.class);
    target.mLimitSizeLabel = Utils.findRequiredViewAsType(source, R.id.limit_size_label, "field 'mLimitSizeLabel'", TextView.class);
    target.mWifiSwitch = Utils.findRequiredViewAsType(source, R.id.switch_only_wifi, "field 'mWifiSwitch'", SwitchCompat.class);
    // Containers and buttons share one onClick, which maps each pair to the same mode, so a tap on
    // either part of a row gives the same result.
    view = Utils.findRequiredView(source, R.id.container_always_download, "method 'onClick'");
    viewContainerAlways = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_always_download, "method 'onClick'");
    viewCheckAlways = view;
    // The radio buttons get their own click listeners, so a tap on the button itself also runs
    // onClick, and the fragment sets the checked states.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_size_download, "method 'onClick'");
    viewContainerSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_select_size_download, "method 'onClick'");
    viewCheckSelectSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_never_download, "method 'onClick'");
    viewContainerNever = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_never_download, "method 'onClick'");
    viewCheckNever = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This order fixes the index showDownloadMode relies on: always, select size, never. Required
    // lookups throw on a missing view, so the list always holds three buttons.
    target.groupRadioButton = Utils.listFilteringNull(new RadioButton[]{Utils.findRequiredViewAsType(source, R.id.check_always_download, "field 'groupRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.check_select_size_download, "field 'groupRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.check_never_download, "field 'groupRadioButton'", RadioButton.class)});

    // Resource values are read through the source view's context, and unbind leaves these three
    // set.
    Resources res = source.getContext().getResources();
    target.arrayDownloadSize = res.getStringArray(R.array.select_download_size);
    target.limitSizeLabel = res.getString(R.string.STRING_SETTINGS_SELECT_SIZE_DOWNLOAD_LABEL);
    target.mTitleApp = res.getString(R.string.BOOKSHELVES);
  }

  @Override
  public void unbind() {
    SettingsBookshelvesFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSizeSpinner = null;
    target.mLimitSizeLabel = null;
    target.mWifiSwitch = null;
    // Dropping the list releases the three radio buttons; their click listeners are cleared below
    // through the stored views.
    target.groupRadioButton = null;

    viewContainerAlways.setOnClickListener(null);
    viewContainerAlways = null;
    viewCheckAlways.setOnClickListener(null);
    viewCheckAlways = null;
    viewCheckSelectSize.setOnClickListener(null);
    viewCheckSelectSize = null;
    viewContainerSize.setOnClickListener(null);
    viewContainerSize = null;
    viewCheckNever.setOnClickListener(null);
    viewCheckNever = null;
    viewContainerNever.setOnClickListener(null);
    viewContainerNever = null;
  }
}
