/*
 * Binds the screen fragment's switch and title string from its layout, and clears the switch on
 * unbind while the string stays set.
 */
package velvitro.reader.settings.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SettingsScreenFragment_ViewBinding implements Unbinder {
  private SettingsScreenFragment target;

  public SettingsScreenFragment_ViewBinding(SettingsScreenFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with that id or if the view is not a SwitchCompat.
    target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.accept_screen_auto_switch,
        "field 'mSwitchCompat'", SwitchCompat.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitleApp = res.getString(R.string.SETTINGS_KEEP_SCREEN_POWERED_ON_TITLE);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsScreenFragment target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchCompat = null;
  }
}
