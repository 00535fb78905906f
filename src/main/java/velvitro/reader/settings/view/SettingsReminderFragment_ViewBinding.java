/*
 * Binds the reminder fragment's views, click handler and two strings from its inflated layout, and
 * undoes the view parts on unbind. The constructor fills the target's fields and keeps the button
 * reference so that unbind can detach its listener. Unbind may run only once per binding.
 */
package velvitro.reader.settings.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SettingsReminderFragment_ViewBinding implements Unbinder {
  private SettingsReminderFragment target;

  private View viewFloatingActionButton;

  public SettingsReminderFragment_ViewBinding(final SettingsReminderFragment target, View source) {
    this.target = target;

    View view;
    target.rwReminder = Utils.findRequiredViewAsType(source, R.id.rwReminder,
        "field 'rwReminder'", RecyclerView.class);
    target.mAppCompatTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message,
        "field 'mAppCompatTextView'", AppCompatTextView.class);
    target.mReminderEmpty = Utils.findRequiredView(source, R.id.reminder_empty,
        "field 'mReminderEmpty'");
    // The button is held in a field only so that unbind can clear its listener. A click calls the
    // fragment's clickFloatingButton through a debouncing listener.
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "method 'clickFloatingButton'");
    viewFloatingActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFloatingButton();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are read once at bind time, and unbind does not reset them.
    target.mTitleApp = res.getString(R.string.READING_REMINDERS_TITLE);
    target.mEmptyLabel = res.getString(R.string.STRING_REMINDERS_LABEL_EMPTY);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsReminderFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rwReminder = null;
    target.mAppCompatTextView = null;
    target.mReminderEmpty = null;

    viewFloatingActionButton.setOnClickListener(null);
    viewFloatingActionButton = null;
  }
}
