/*
 * Binds the recommendations switch and the RECOMMENDATIONS title into
 * SettingsRecommendationsFragment. unbind clears only the switch field, and calling it twice
 * throws IllegalStateException.
 */
package velvitro.reader.settings.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SettingsRecommendationsFragment_ViewBinding implements Unbinder {
  private SettingsRecommendationsFragment target;

  public SettingsRecommendationsFragment_ViewBinding(SettingsRecommendationsFragment target,
      View source) {
    this.target = target;

    target.mSwitchCompat = Utils.findRequiredViewAsType(source,
            R.id.show_recommendations_switch, "field 'mSwitchCompat'", SwitchCompat.class);

    // The title is read from the source view's context resources at bind time.
    Resources res = source.getContext().getResources();
    target.mTitleApp = res.getString(R.string.RECOMMENDATIONS);
  }

  @Override
  public void unbind() {
    SettingsRecommendationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchCompat = null;
  }
}
