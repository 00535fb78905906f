/*
 * Binds SettingsAddReminderFragment's time picker, day widget and name field, and wires btnSave
 * and btnCancel to clickSave and clickCancel through debounced listeners. The button views are
 * kept only so unbind can detach their listeners. Unbind also clears the three field views and
 * works only once.
 */
package velvitro.reader.settings.view;

import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.settings.view.widget.DayOfWeekWidget;

public class SettingsAddReminderFragment_ViewBinding implements Unbinder {
  private SettingsAddReminderFragment target;

  private View viewBtnSave;

  private View viewBtnCancel;

  public SettingsAddReminderFragment_ViewBinding(final SettingsAddReminderFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw on a missing id or a wrong type, so the fragment's fields are
    // non-null once bound.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    target.dayWidget = Utils.findRequiredViewAsType(source, R.id.dayWidget, "field 'dayWidget'", DayOfWeekWidget.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'clickSave'");
    viewBtnSave = view;
    // Debouncing drops repeat taps until the main thread re-enables clicks, so a double tap on
    // Save runs clickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickCancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsAddReminderFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;
    target.dayWidget = null;
    target.editName = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
