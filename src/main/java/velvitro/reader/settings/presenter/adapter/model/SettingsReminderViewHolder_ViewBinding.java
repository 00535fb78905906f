/*
 * Binds SettingsReminderViewHolder's views and wires its handlers: a plain checked-change listener
 * on switch1, and debounced click listeners on the selectable circle and on the row container.
 * Both click listeners call onClick, which tells them apart by view id. Each listener view is kept
 * so unbind can detach it. Unbind clears the holder's fields and its own references, and works
 * only once.
 */
package velvitro.reader.settings.presenter.adapter.model;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.SelectableCircle;

public class SettingsReminderViewHolder_ViewBinding implements Unbinder {
  private SettingsReminderViewHolder target;

  private View viewSwitch;

  private View viewSelectableReminder;

  private View viewContainerListItem;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here, with the quoted
   * field or method name in the message.
   */
  public SettingsReminderViewHolder_ViewBinding(final SettingsReminderViewHolder target, View source) {
    this.target = target;

    View view;
    target.txHour = Utils.findRequiredViewAsType(source, R.id.txHour, "field 'txHour'", TextView.class);
    target.titleAlarm = Utils.findRequiredViewAsType(source, R.id.titleAlarm, "field 'titleAlarm'", AppCompatTextView.class);
    // switch1 is both a field and the source of onSwitchChanged. Its listener is not debounced and
    // forwards every state change.
    view = Utils.findRequiredView(source, R.id.switch1, "field 'switch1' and method 'onSwitchChanged'");
    target.switch1 = Utils.castView(view, R.id.switch1, "field 'switch1'", Switch.class);
    viewSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(p0, p1);
      }
    });
    // The circle is both the reminderDelete field and an onClick source, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.selectableReminderView, "field 'reminderDelete' and method 'onClick'");
    target.reminderDelete = Utils.castView(view, R.id.selectableReminderView, "field 'reminderDelete'", SelectableCircle.class);
    viewSelectableReminder = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its re-enable,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.motion_reminder = Utils.findRequiredViewAsType(source, R.id.motion_reminder, "field 'motion_reminder'", MotionLayout.class);
    // The container is only a click source and has no field in the holder.
    view = Utils.findRequiredView(source, R.id.container_list_item, "method 'onClick'");
    viewContainerListItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsReminderViewHolder target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txHour = null;
    target.titleAlarm = null;
    target.switch1 = null;
    target.reminderDelete = null;
    target.motion_reminder = null;

    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewSelectableReminder.setOnClickListener(null);
    viewSelectableReminder = null;
    viewContainerListItem.setOnClickListener(null);
    viewContainerListItem = null;
  }
}
