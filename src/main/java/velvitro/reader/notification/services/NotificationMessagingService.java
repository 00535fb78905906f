/*
 * Receives push messages and passes each one that has a data payload and that
 * NotificationReceiver.matchesUser accepts to that receiver's handleMessage. Every other message
 * goes to onDeletedMessages, which only runs the base class handling.
 */
package velvitro.reader.notification.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timber.log.Timber;

import velvitro.reader.notification.NotificationReceiver;

public class NotificationMessagingService extends FirebaseMessagingService {
  private static final String TAG = NotificationMessagingService.class.getName();
  private static String CHANNEL_ID = "notification_app_channel";
  private static String ACTION_ANDROID = "es.velvitro.app.ANDROID";
  private static String CHANNEL_NAME = "ANDROID CHANNEL";
  NotificationReceiver receiver;

  @Override public void onMessageReceived(RemoteMessage remoteMessage) {
    Timber.d("Data: " + remoteMessage.getData().toString());
    // A new receiver is built from the application context for each message, so no receiver state
    // carries over between messages.
    receiver = new NotificationReceiver(getApplicationContext());
    // Check if message contains a data payload.
    if (remoteMessage.getData().size() > 0) {
      Timber.d("Message data payload: " + remoteMessage.getData());
      // Messages for another user are routed to onDeletedMessages(), the same as messages with an empty payload.
      if (receiver.matchesUser(remoteMessage)){
        receiver.handleMessage(remoteMessage);
      }else {
        onDeletedMessages();
      }
    } else {
      onDeletedMessages();
    }
  }

  @Override public void onDeletedMessages() {
    super.onDeletedMessages();
  }

  /**
   * The token is handed only to the base class and is not stored here.
   */
  @Override public void onNewToken(String token) {
    super.onNewToken(token);
  }
}
