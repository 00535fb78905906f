package velvitro.reader.utils.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.velvitro.nswales.R;

import velvitro.reader.notification.NotificationHelper;
import velvitro.reader.notification.model.NotificationType;

/**
 * Receives the weekly reading reminder alarms that ReaderSettings.scheduleAlarm sets, and shows the
 * reminder notification. Its text is the reminder title sent in the
 * intent_notification_description extra. Tapping it opens the app as a normal notification does.
 */
public class Alarm extends BroadcastReceiver {

    /**
     * Every reminder posts under this id, so a newer reminder replaces one still shown.
     */
    private static final int REMINDER_NOTIFICATION_ID = 1100;

    @Override
    public void onReceive(Context context, Intent intent) {
        String description = intent.getStringExtra("intent_notification_description");

        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.notify(REMINDER_NOTIFICATION_ID,
                notificationHelper.createNotification(NotificationType.NOTIFICATION_NORMAL,
                        context.getString(R.string.READING_REMINDERS_TITLE), description));
    }
}
