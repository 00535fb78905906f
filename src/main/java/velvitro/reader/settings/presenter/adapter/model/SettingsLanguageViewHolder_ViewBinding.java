/*
 * Fills SettingsLanguageViewHolder.checkLanguageSelect from the row view when ButterKnife.bind
 * finds this class for the holder, and clears the field again on unbind.
 */
package velvitro.reader.settings.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SettingsLanguageViewHolder_ViewBinding implements Unbinder {

  private SettingsLanguageViewHolder target;

  public SettingsLanguageViewHolder_ViewBinding(SettingsLanguageViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no settings_language_item_select or it is not an
    // AppCompatRadioButton, so a bound holder never has a null field.
    target.checkLanguageSelect = Utils.findRequiredViewAsType(source, R.id.settings_language_item_select,
        "field 'checkLanguageSelect'", AppCompatRadioButton.class);
  }

  @Override
  public void unbind() {
    SettingsLanguageViewHolder target = this.target;
    // A second unbind fails at once because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkLanguageSelect = null;
  }
}
