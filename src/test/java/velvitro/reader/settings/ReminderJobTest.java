/*
 * Exercises weekly reading reminders from More › Settings › Reminders against Robolectric's
 * recorded alarms and notifications. addReminder logs in, opens the reminders fragment and saves
 * "Read before bed" at 21:30 on Monday and Friday through fillAndSave, which presses the add
 * button, fills the form and saves. The first test checks the list row, the two weekly RTC_WAKEUP
 * alarms and the notification shown when one alarm's PendingIntent is sent. The second test
 * toggles the row's switch to cancel and restore the alarms, then tries a second reminder first
 * with no day ticked, which shows an error, and then with Thursday ticked, which adds one alarm.
 */
package velvitro.reader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.JobSession.settle;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.settings.view.SettingsFragment;
import velvitro.reader.settings.view.SettingsReminderFragment;
import velvitro.reader.utils.AppUtils;

/** Job 33: a weekly reading reminder set in Settings › Reminders, and its notification when it fires. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-settings");

    @Test
    public void aReminderSetsWeeklyAlarmsOnItsDaysAndShowsItsNotificationWhenOneFires() throws Exception {
        Fragment reminders = addReminder(JobSession.logIn("2000001", "reader1"));
        // The reminders fragment is hosted in the main screen, so its activity is cast to
        // MainActivity.
        MainActivity main = (MainActivity) reminders.getActivity();

        // The list shows the reminder.
        RecyclerView list = reminders.getView().findViewById(R.id.rwReminder);
        assertEquals(1, list.getAdapter().getItemCount());

        // One alarm per chosen day, at 21:30 on that weekday, repeating weekly.
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        // Two alarms, one for each day ticked by addReminder.
        assertEquals(2, set.size());
        // The flags gather weekdays over all alarms, so the order in which the alarms were set
        // does not matter.
        boolean monday = false;
        boolean friday = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            // Calendar.getInstance uses the default time zone, so the hour and weekday are read in
            // the same zone in which the reminder's time was entered.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // INTERVAL_DAY times 7 is 604,800,000 ms, one week.
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
            assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
            // Each first trigger must lie after the test's clock, so no alarm is set at a moment
            // that has already passed.
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            monday |= at.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
            friday |= at.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        }
        assertTrue(monday && friday);

        // The alarm fires: the reminder notification shows its title.
        set.get(0).operation.send();
        settle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Exactly one notification, since only one alarm was sent.
        assertEquals(1, shown.size());
        assertEquals(main.getString(R.string.READING_REMINDERS_TITLE),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's text is the reminder's title as typed in the form.
        assertEquals("Read before bed", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theRowsSwitchCancelsTheAlarmsAndSetsThemAgain() throws Exception {
        Fragment reminders = addReminder(JobSession.logIn("2000001", "reader1"));
        RecyclerView list = reminders.getView().findViewById(R.id.rwReminder);
        // Measuring and laying out the list makes the RecyclerView create its rows; without it
        // getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // Indices 0 and 4 are Monday and Friday, matching fillAndSave's convention; each day name
        // is followed by a space, hence the trailing space in the expected title.
        String[] shortDays = AppUtils.getShortWeekdayNames();
        assertEquals("Read before bed - " + shortDays[0] + " " + shortDays[4] + " ",
                ((TextView) row.findViewById(R.id.titleAlarm)).getText().toString());
        Switch active = row.findViewById(R.id.switch1);
        assertTrue(active.isChecked());

        // Switching the row off cancels both of its alarms, so the count falls from 2 to 0.
        active.performClick();
        settle();
        assertEquals(0, alarms().getScheduledAlarms().size());

        // Switching it back on sets both alarms again.
        active.performClick();
        settle();
        assertEquals(2, alarms().getScheduledAlarms().size());

        // A second reminder with no day ticked is not saved: the form shows its error.
        fillAndSave(reminders, "Morning chapter");
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(main(reminders).getString(R.string.STRING_ERROR), ((TextView) error.findViewById(R.id.alertTitle)).getText().toString());
        JobSession.acceptDialog();
        // Back leaves the form, so the next fillAndSave starts again from the add button.
        main(reminders).onBackPressed();
        settle();
        // Saved on Thursday, it gets alarms of its own: the first reminder's Friday alarm stays.
        fillAndSave(reminders, "Morning chapter", 3);
        assertEquals(2, list.getAdapter().getItemCount());
        // Three alarms are the first reminder's two plus the new Thursday one, so saving the
        // second reminder cancelled none of the first's.
        assertEquals(3, alarms().getScheduledAlarms().size());
    }

    private static MainActivity main(Fragment reminders) {
        return (MainActivity) reminders.getActivity();
    }

    /** More › Settings › Reminders › add: "Read before bed", 21:30 on Monday and Friday, saved. */
    private static Fragment addReminder(ActivityController<MainActivity> loggedIn) throws Exception {
        JobSession.openFromMore(loggedIn, R.id.settings);
        MainActivity main = loggedIn.get();
        // The settings fragment is looked up by its class name used as the tag, and the reminders
        // fragment lives in its child fragment manager.
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
        settings.getView().findViewById(R.id.item_reminder).performClick();
        settle();
        Fragment reminders = settings.getChildFragmentManager().findFragmentByTag(SettingsReminderFragment.class.getName());
        fillAndSave(reminders, "Read before bed", 0, 4); // Monday and Friday
        return reminders;
    }

    /** The add button, then the form: the title, 21:30, the days ticked (0 is Monday), saved. */
    private static void fillAndSave(Fragment reminders, String title, int... weekdays) throws InterruptedException {
        // The settle after the add button lets the form appear before its fields are looked up in
        // the fragment's view.
        reminders.getView().findViewById(R.id.floatingActionButton).performClick();
        settle();

        ((EditText) reminders.getView().findViewById(R.id.editName)).setText(title);
        TimePicker time = reminders.getView().findViewById(R.id.timePicker);
        time.setCurrentHour(21);
        time.setCurrentMinute(30);
        ViewGroup days = reminders.getView().findViewById(R.id.dayWidget);
        // The day widget's children are taken by index with 0 as Monday; an index past the last
        // child makes getChildAt return null and the click fails with a NullPointerException.
        for (int day : weekdays) {
            days.getChildAt(day).performClick();
        }
        reminders.getView().findViewById(R.id.btnSave).performClick();
        settle();
    }

    /**
     * Robolectric's shadow records the alarms set on the application's AlarmManager, so the tests
     * can count and inspect them.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }
}
