/*
 * Binds the hold switch and the HOLDS title string into SettingsHoldsFragment. On unbind it clears
 * only the switch field, and a second unbind throws IllegalStateException.
 */
package velvitro.reader.settings.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SettingsHoldsFragment_ViewBinding implements Unbinder {
  private SettingsHoldsFragment target;

  public SettingsHoldsFragment_ViewBinding(SettingsHoldsFragment target, View source) {
    this.target = target;

    // The lookup throws if accept_hold_switch is absent or is not a SwitchCompat.
    target.mSwitchCompat = Utils.findRequiredViewAsType(source,
            R.id.accept_hold_switch, "field 'mSwitchCompat'", SwitchCompat.class);

    Resources res = source.getContext().getResources();
    target.mTitleApp = res.getString(R.string.HOLDS);
  }

  @Override
  public void unbind() {
    SettingsHoldsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchCompat = null;
  }
}
