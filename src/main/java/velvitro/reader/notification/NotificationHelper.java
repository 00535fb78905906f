/*
 * Builds and posts system notifications that open MainActivity when tapped. The constructor
 * registers a "default" channel on Android O and later, then fills a static builder and a static
 * launch intent that every instance shares, so constructing a new helper resets both.
 * createNotification sets the title and text on the builder, plus a pending intent whose action is
 * the type's key and whose extra is the message. The caller then passes that builder to notify for
 * display.
 */
package velvitro.reader.notification;

import androidx.core.content.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.notification.model.NotificationType;

public class NotificationHelper extends ContextWrapper {

    /**
     * Static, so a builder returned by createNotification is the same object that any later
     * instance rebuilds and mutates.
     */
    private static NotificationCompat.Builder notificationBuilder;
    private static Intent notificationIntent;
    private final Context context;
    NotificationChannel channel;
    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        context = base;

        // channel must be assigned before getNotificationManager is first called, because that
        // method registers it on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("default", "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            getNotificationManager().createNotificationChannel(channel);
        }

        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder = new NotificationCompat.Builder(context, "default")
            .setSmallIcon(getSmallIcon()).setLargeIcon(getLargeIcon())
            .setColor(ContextCompat.getColor(App.getAppContext(), R.color.app_color))
            .setAutoCancel(true)
            .setSound(soundUri);

        // On API 21 and up this replaces the color set just above with the same resource, resolved
        // through this helper's context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.app_color));
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationBuilder.setChannelId(channel.getId());
        }

        notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public NotificationCompat.Builder createNotification(NotificationType type, String title, String message) {
        notificationBuilder
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(createPendingIntent(type, message));

        return notificationBuilder;
    }

    private PendingIntent createPendingIntent(NotificationType type, String message) {
        // A null type, as NotificationType.fromValue returns for an unknown code such as 9, falls
        // back to the normal key.
        if(type == null) {
            notificationIntent.setAction(NotificationType.NOTIFICATION_NORMAL.getKey());
        }
        else {
            notificationIntent.setAction(type.getKey());
        }
        notificationIntent.putExtra("notification_extra", message);

        // A PendingIntent with request code 0 and FLAG_UPDATE_CURRENT is matched by the intent's
        // action and target, not its extras. Two notifications of the same type therefore share
        // one PendingIntent, and both open with the most recent message.
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void notify(int id, NotificationCompat.Builder notificationBuilder) {
        NotificationManagerCompat.from(context).notify(id, notificationBuilder.build());
    }

    private int getSmallIcon() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? R.drawable.ic_icon_bookmark_sel : R.drawable.icon;
    }

    private Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon);
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        return notificationManager;
    }
}
