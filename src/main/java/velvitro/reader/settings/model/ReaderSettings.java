/*
 * Backs the app settings in three ways: cache choices and the Wi-Fi flag go straight to
 * AppPreferences, patron options are posted to the server as small JSON bodies through
 * PatronsConfigClient, and reminders are stored through ReminderDao and turned into weekly
 * repeating AlarmManager broadcasts. scheduleAlarm and setAlarmDay share the alarmManager and
 * pendingIntent fields, so scheduleAlarm has to set both before each setAlarmDay call. Remote
 * writes are subscribed here with a SettingsSaveSubscriber, while fetchLocalizedInfo hands its
 * Single back to the caller.
 */
package velvitro.reader.settings.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.google.gson.JsonObject;

import es.velvitro.nswales.R;

import java.util.Calendar;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.settings.model.network.PatronsConfigClient;
import velvitro.reader.settings.model.reminders.Reminder;
import velvitro.reader.settings.model.reminders.ReminderDao;
import velvitro.reader.settings.model.sync.SettingsSaveSubscriber;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.alarms.Alarm;

import rx.Single;

public class ReaderSettings {

    private PatronsConfigClient patronService;

    private ReminderDao reminderDao;

    /**
     * Hold only the most recent alarm target; scheduleAlarm sets them for each weekday and
     * setAlarmDay reads them immediately afterwards.
     */
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    /**
     * The DAO is taken from App's database at construction, so that database has to exist before
     * any ReaderSettings is built.
     */
    public ReaderSettings() {
        patronService = new PatronsConfigClient();
        reminderDao = App.getDatabase().getReminderDao();
    }

    public void useAlwaysCache() {
        // getCacheValue can swap in NEVER's value, so on an e-ink device all three use methods
        // store the same type.
        AppPreferences.getInstance().setDownloadType(DownloadMode.ALWAYS.getCacheValue());
    }

    public void useLimitSizeCache() {
        AppPreferences.getInstance().setDownloadType(DownloadMode.LIMIT_SIZE.getCacheValue());
    }

    public void setCacheLimit(int size) {
        // size is counted in units of 1,000,000 bytes, so 50 stores 50,000,000; the int product
        // stays in range only for size up to 2147.
        AppPreferences.getInstance().setDownloadLimitSize(size *1000000);
    }

    public void useNeverCache() {
        AppPreferences.getInstance().setDownloadType(DownloadMode.NEVER.getCacheValue());
    }

    public void setDownloadOnlyWifi(boolean onlyWifi) {
        AppPreferences.getInstance().setDownloadOnlyWifi(onlyWifi);
    }

    public String[] getDownloadSizeOptions() {
        // Needs a current activity, and the entries and their order come from the string-array
        // resource.
        return App.getCurrentActivity().getResources().getStringArray(R.array.select_download_size);
    }

    /**
     * notifyCallback reads autoAcceptHolds from preferences, so the callback gets the locally
     * stored flag.
     */
    public void loadPatronInfo(SettingsCallbacks.Callback2 callback) {
        // doAfterTerminate runs after either success or error has reached SettingsSaveSubscriber,
        // so the callback always gets its result and completion, even when the request fails.
        patronService.getPatronsConfigService().getPatronsInfo(AppPreferences.getInstance().getUserId())
                .doAfterTerminate(() -> notifyCallback(callback))
                .subscribe(new SettingsSaveSubscriber(callback));
    }

    /**
     * onResult is always followed by onComplete on the same callback.
     */
    private static void notifyCallback(SettingsCallbacks.Callback2 callback) {
        callback.onResult(AppPreferences.getInstance().isAutoAcceptHolds());
        callback.onComplete();
    }

    public void setAutoAcceptHolds(boolean autoAcceptHolds) {
        JsonObject json = new JsonObject();
        json.addProperty("autoAcceptHolds", autoAcceptHolds);
        // doOnSubscribe writes the new flag to preferences when the request starts, before the
        // server answers.
        patronService.getPatronsConfigService().postPatronsInfoJsonObject(AppPreferences.getInstance().getUserId(), json)
                .doOnSubscribe(() -> saveAutoAcceptHolds(autoAcceptHolds))
                .subscribe(new SettingsSaveSubscriber(null));
    }

    private static void saveAutoAcceptHolds(boolean autoAcceptHolds) {
        AppPreferences.getInstance().setAutoAcceptHolds(autoAcceptHolds);
    }

    /**
     * Answers from the cached patron response without a request when its locale matches, ignoring
     * case, so a cached "es-ES" satisfies "es-es"; otherwise the returned Single comes from a post
     * of the locale.
     */
    public Single<UserProfile> fetchLocalizedInfo(String locale) {
        JsonObject json;
        if (AppPreferences.getInstance().getPatronsResponse() != null &&
                AppPreferences.getInstance().getPatronsResponse().getLocale().equalsIgnoreCase(locale)) {
            return Single.just(AppPreferences.getInstance().getPatronsResponse());
        } else {
            json = new JsonObject();
            json.addProperty("locale", locale);
            return patronService.getPatronsConfigService().postPatronsInfoJsonObject(AppPreferences.getInstance().getUserId(), json);
        }
    }

    /**
     * Unlike setAutoAcceptHolds, nothing is written to preferences here; the callback is passed to
     * SettingsSaveSubscriber.
     */
    public void setShowRecommendations(boolean showRecommendations, SettingsCallbacks.Callback2 callback) {
        JsonObject json = new JsonObject();
        json.addProperty("showRecommendations", showRecommendations);
        patronService.getPatronsConfigService().postPatronsInfoJsonObject(AppPreferences.getInstance().getUserId(), json)
                .subscribe(new SettingsSaveSubscriber(callback));
    }

    /**
     * Does nothing unless a setting is pending; both stored values go out together in one
     * request.
     */
    public void syncPreferences() {
        if (AppPreferences.getInstance().isSettingPending()) {
            JsonObject json = new JsonObject();
            // Both values are read from preferences at call time, and the pending flag is not
            // cleared in this method.
            json.addProperty("showRecommendations", AppPreferences.getInstance().isPatronRecommendationsEnabled());
            json.addProperty("autoAcceptHolds", AppPreferences.getInstance().isAutoAcceptHolds());
            patronService.getPatronsConfigService().postPatronsInfoJsonObject(AppPreferences.getInstance().getUserId(), json)
                    .subscribe(new SettingsSaveSubscriber(null));
        }
    }

    public List<Reminder> getReminders() {
        return  reminderDao.getAll();
    }

    public void updateReminder(Reminder reminder){
        reminderDao.update(reminder);
    }

    public void insertAndSchedule(Reminder reminder) {
        // The long row id is narrowed to int and passed to scheduleAlarm, which reads the row back
        // by that id.
        Integer id = ((int) reminderDao.insert(reminder));
        scheduleAlarm(id);
    }

    /**
     * Reads the row fresh, clears any alarms for its stored repeat days, then sets one weekly
     * alarm per listed day and marks the reminder active. An id with no row does nothing.
     */
    public void scheduleAlarm(int id) {
        Reminder reminder = reminderDao.getById(id);
        if (reminder != null) {
            // cancelAlarm also writes active as false; the update at the end sets it back to true.
            cancelAlarm(reminder.getId());
            Intent intent = new Intent(App.getAppContext(), Alarm.class);
            intent.putExtra("intent_notification_description", reminder.getTitle());
            // Must be assigned before the loop, because setAlarmDay uses this field.
            this.alarmManager  = (AlarmManager)App.getAppContext().getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            // repeat holds ':'-separated weekday indexes, 0 being Monday
            String[] repeat = reminder.getRepeat().split(":");
            // The same calendar is reused for every day, so each setAlarmDay call changes only the
            // weekday and seconds, and the hour and minute come from the stored time.
            calendar.setTimeInMillis(reminder.getTime());
            for (String s : repeat) {
                // An empty repeat string splits into one empty element, so this check skips every
                // iteration and no alarm is set, yet the reminder is still marked active below.
                if (!repeat[0].isEmpty()) {
                    // one alarm per weekday, keyed by reminder id times seven plus weekday index
                    this.pendingIntent = PendingIntent.getBroadcast(App.getAppContext(), reminder.getId() * 7 + Integer.valueOf(s), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Index 0 maps to MONDAY and 6 to SUNDAY. An index outside 0..6 creates its
                    // pending intent but sets no alarm, and a non-numeric entry throws
                    // NumberFormatException. Example: reminder 3 with repeat "0:2" uses request
                    // codes 21 and 23.
                    switch (Integer.valueOf(s)) {
                        case 0:
                            setAlarmDay(calendar, Calendar.MONDAY);
                            break;
                        case 1:
                            setAlarmDay(calendar, Calendar.TUESDAY);
                            break;
                        case 2:
                            setAlarmDay(calendar, Calendar.WEDNESDAY);
                            break;
                        case 3:
                            setAlarmDay(calendar, Calendar.THURSDAY);
                            break;
                        case 4:
                            setAlarmDay(calendar, Calendar.FRIDAY);
                            break;
                        case 5:
                            setAlarmDay(calendar, Calendar.SATURDAY);
                            break;
                        case 6:
                            setAlarmDay(calendar, Calendar.SUNDAY);
                            break;
                    }
                }
            }

            reminder.setActive(true);
            reminderDao.update(reminder);
        }
    }

    /**
     * Must rebuild the same Alarm intent and id-times-seven-plus-weekday request codes as scheduleAlarm.
     * Extras are not part of PendingIntent matching, so leaving out the title still matches.
     */
    public void cancelAlarm(int id) {
        Reminder reminder = reminderDao.getById(id);
        if (reminder != null) {
            Intent intent = new Intent(App.getAppContext(), Alarm.class);
            String[] repeat = reminder.getRepeat().split(":");
            // The empty check sits outside the loop here; with repeat "" nothing is cancelled, but
            // the reminder is still marked inactive.
            if (!repeat[0].isEmpty()) {
                for (String s : repeat) {
                    // Only the days in the repeat value stored at call time are cancelled.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getAppContext(), id * 7 + Integer.valueOf(s), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarm = (AlarmManager) App.getAppContext().getSystemService(Context.ALARM_SERVICE);
                    alarm.cancel(pendingIntent);
                }
            }
            reminder.setActive(false);
            reminderDao.update(reminder);
        }
    }

    public Reminder getReminder(int id) {
        return reminderDao.getById(id);
    }

    /**
     * Alarms are cancelled while the row still exists, because cancelAlarm needs the stored repeat
     * days to rebuild the pending intents.
     */
    public void deleteReminder(int id) {
        cancelAlarm(id);
        Reminder reminder = reminderDao.getById(id);
        if (reminder != null) {
            reminderDao.delete(reminder);
        }
    }

    /**
     * Setting DAY_OF_WEEK moves the date within the calendar's current week, using the locale's
     * first weekday. Example: a stored time on Thursday at 09:30 with MONDAY becomes Monday 09:30
     * of that week, and nextOccurrence moves it a week on if it is already past.
     */
    private void setAlarmDay(Calendar calendar, int day) {
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.SECOND, 0);
        timber.log.Timber.i("Alarma creada ---> Hora: "+calendar.getTime().getHours() + ":"
                + calendar.getTime().getMinutes() + " Dia: " + day);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                nextOccurrence(calendar.getTimeInMillis()),
                AlarmManager.INTERVAL_DAY * 7,
                pendingIntent);
    }

    /**
     * Example: a time one day in the past comes back six days ahead.
     */
    private long nextOccurrence(long initialTime) {
        // A past time is pushed ahead exactly once, so a time more than a week old stays in the past.
        return (initialTime > System.currentTimeMillis()) ? initialTime : initialTime + DateUtils.WEEK_IN_MILLIS;
    }

}
