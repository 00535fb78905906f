/*
 * Shows a form for creating or editing a reminder: a 24-hour time picker, a day-of-week widget and
 * a name field. The fragment arguments pick the mode by reminder id. In edit mode the existing
 * reminder is loaded from a SettingsPresenter made without a view, and populateForm fills the
 * controls from it or starts a fresh Reminder. Save copies the controls back into the reminder,
 * hands it to the presenter, then leaves through the activity's back handling. Cancel leaves the
 * same way without saving.
 */
package velvitro.reader.settings.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.settings.model.reminders.Reminder;
import velvitro.reader.settings.presenter.SettingsPresenter;
import velvitro.reader.settings.view.widget.DayOfWeekWidget;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

public class SettingsAddReminderFragment extends BaseFragment {
    /**
     * Only readArguments sets this; with no arguments the form stays in add mode.
     */
    private boolean editMode = false;

    @BindView(es.velvitro.nswales.R.id.timePicker)
    TimePicker timePicker;
    @BindView(es.velvitro.nswales.R.id.dayWidget)
    DayOfWeekWidget dayWidget;
    @BindView(es.velvitro.nswales.R.id.editName)
    AppCompatEditText editName;
    private View rootView;
    private SettingsPresenter presenter;
    /**
     * Null until readArguments loads an existing reminder. populateForm replaces null with a new
     * Reminder, so clickSave can always write to it.
     */
    private Reminder reminder;
    private BrandedAlertBuilder errorDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(es.velvitro.nswales.R.layout.fragment_settings_add_reminder, container, false);
        ButterKnife.bind(this, rootView);

        presenter = new SettingsPresenter();
        // Must run before populateForm, which depends on whether a reminder was loaded.
        readArguments(getArguments());

        errorDialog = new BrandedAlertBuilder(getContext());
        errorDialog.setTitle(getString(es.velvitro.nswales.R.string.STRING_ERROR));

        // Not cancelable, so the dialog closes only through the accept button, which just
        // dismisses it.
        errorDialog.setCancelable(false).setPositiveButton(es.velvitro.nswales.R.string.REUSABLE_KEY_ACCEPT, (dialog, which) -> dismissDialog(dialog, which));

        populateForm();
        timePicker.setIs24HourView(true);
        return rootView;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void populateForm() {
        if (reminder == null) {
            reminder = new Reminder();
            // A new reminder shows the day widget with no days preset, by passing null.
            dayWidget.populateDays(null);
        } else {
            editName.setText(reminder.getTitle());
            dayWidget.setDayOfWeek(reminder.getRepeat());
            Calendar now = Calendar.getInstance();
            // The stored time is epoch millis, and only the local hour and minute are read back;
            // 07:30 on any date shows as 07:30.
            now.setTimeInMillis(reminder.getTime());
            timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        }
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so only an explicit -1 selects add mode.
            // Any other value, 0 included, is looked up as an existing reminder id.
            if (arguments.getInt("bundler_remidner_id") == -1) {
                editMode = false;
                setLoadingState(getString(es.velvitro.nswales.R.string.STRING_REMINDERS_ADD_ALARM), true);
            } else {
                editMode = true;
                setLoadingState(getString(es.velvitro.nswales.R.string.STRING_REMINDERS_EDIT_ALARM), true);
                reminder = presenter.getReminder(arguments.getInt("bundler_remidner_id"));
            }
        }
    }

    @OnClick(es.velvitro.nswales.R.id.btnSave)
    public void clickSave() {
        // Only hour and minute are set, so the date and seconds come from now; picking 07:30 at
        // 14:05:42 stores 07:30:42 today.
        Calendar alarmDate = Calendar.getInstance();
        alarmDate.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        alarmDate.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        reminder.setTime(alarmDate.getTimeInMillis());
        reminder.setTitle(editName.getText().toString());
        // Saving always marks the reminder active, even one that was switched off before.
        reminder.setActive(true);
        reminder.setRepeat(dayWidget.getDaySelected());

        // Outside edit mode the presenter is called only when at least one day is selected;
        // otherwise the error dialog shows and the form stays.
        if (editMode) {
            presenter.saveReminder(reminder);
            // The edit path also reactivates the reminder in the presenter by id, on top of saving
            // it.
            presenter.setReminderActive(true, reminder.getId());
        } else if (reminder.getRepeat().length() > 0) {
            presenter.addReminder(reminder);
        } else {
            errorDialog.show();
            return;
        }
        // Reached only after a save, because the error branch returns before it.
        activity.onBackPressed();
    }

    @OnClick(es.velvitro.nswales.R.id.btnCancel)
    public void clickCancel() {
        activity.onBackPressed();
    }
}
