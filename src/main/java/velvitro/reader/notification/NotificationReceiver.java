/*
 * Turns a push message's data map into app behavior. The "click_action" code selects a
 * NotificationType: the unlinked type opens MainActivity directly while an activity is current,
 * and every other code becomes a system notification built by NotificationHelper. matchesUser lets
 * callers check that a message targets the stored user and library before handling it.
 */
package velvitro.reader.notification;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.notification.model.NotificationType;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class NotificationReceiver {

    private static final String TAG = NotificationReceiver.class.getName();

    Context context;

    public NotificationReceiver(Context context){
        this.context = context;
    }

    /**
     * Both keys must be present and both values must match the stored ids, ignoring case; a
     * message with only "userId" returns false.
     */
    public boolean matchesUser(RemoteMessage remoteMessage) {
        return remoteMessage.getData().containsKey("userId") && remoteMessage.getData().containsKey("libraryId") &&
            remoteMessage.getData().get("userId").equalsIgnoreCase(AppPreferences.getInstance().getUserId()) &&
            remoteMessage.getData().get("libraryId").equalsIgnoreCase(AppPreferences.getInstance().getLibraryId());
    }

    private void showNotification(NotificationType type, String title, String message) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        timber.log.Timber.d(notificationHelper.toString());
        // Id 0 is reused, so each new notification replaces the one still shown.
        notificationHelper.notify(0, notificationHelper.createNotification(type, title, message));
    }

    private void handleUnlinked(NotificationType type) {

        // With no current activity, an unlinked message is dropped: no activity is started and no
        // notification is posted.
        if(App.getCurrentActivity() != null) {
            if(type == NotificationType.NOTIFICATION_UNLINKED) {
                Intent intent = new Intent(App.getCurrentActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(type.getKey());

                context.startActivity(intent);
                try {
                    // The enum's name is appended, giving
                    // "event_notification_receive_type_NOTIFICATION_UNLINKED".
                    AnalyticsTracker.getInstance().logEvent("event_notification_receive_type_" + type);
                } catch (ExceptionInInitializerError e) {
                    // Analytics could not be initialized; the event is skipped
                }
            }
        }
    }

    public void handleMessage(RemoteMessage remoteMessage) {
        // A missing or non-numeric "click_action" makes parseInt throw NumberFormatException, so
        // nothing is shown. A code with no matching type reaches showNotification as a null type.
        int messageType = Integer.parseInt(remoteMessage.getData().get("click_action"));
        String messageTitle = remoteMessage.getData().get("title");
        String messageBody = remoteMessage.getData().get("message");

        if(messageType == NotificationType.NOTIFICATION_UNLINKED.getValue()) {
            handleUnlinked(NotificationType.fromValue(messageType));
        }
        else {
            showNotification(NotificationType.fromValue(messageType), messageTitle, messageBody);
        }

    }

}
