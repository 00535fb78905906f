/*
 * Runs as a started and bound service that keeps media playback in the foreground behind a
 * media-style notification. Requests arrive as start intents wrapped in MediaPlayerIntent, or
 * through handleRequest from a client bound via LocalBinder. Each request is stored as
 * mediaRequest and dispatched by its action either to the player controller or to the
 * notification. The notification's title, text, artwork and icon come from the stored request and
 * the controller, and its buttons broadcast media key codes to MediaNotificationReceiver. Nothing
 * is dispatched until setPlayerController has supplied a controller.
 */
package velvitro.reader.media.view.service;

import androidx.core.content.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import es.velvitro.nswales.R;

import velvitro.reader.media.view.controller.PlayerController2;
import velvitro.reader.media.view.service.intents.MediaPlayerIntent;
import velvitro.reader.utils.player.MediaNotificationReceiver;

public class MediaPlayerService extends Service {

    /**
     * Clients in the same process call getService on this binder to reach the instance directly.
     */
    private final IBinder binder = new LocalBinder();
    private NotificationCompat.Builder notificationBuilder;
    private MediaPlayerIntent mediaRequest;
    private PlayerController2 playerController;
    private Notification notification;

    public class LocalBinder extends Binder {

        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Null intents, as delivered on a sticky restart, and intents without an action are
        // ignored.
        if (intent != null && intent.getAction() != null) {
            timber.log.Timber.tag(this.getClass().getName()).d(intent.getAction());
            handleRequest(new MediaPlayerIntent(intent));
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        timber.log.Timber.tag(this.getClass().getName()).d("onUnbind %s", intent.getAction());
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Only logs; the foreground notification is not removed here.
        timber.log.Timber.tag(this.getClass().getName()).d("onDestroy MediaPlayerService");
    }


    private void showNotification(boolean showPauseIcon) {

        // Channels exist only from Android O (API 26); creating one again with the same id does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "es.velvitro.nswales";
            String channelName = "samplelib Media Channel";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.app_color));
            NotificationManagerCompat.from(this).createNotificationChannel(notificationChannel);
        }

        Intent intentNotify = new Intent(this, MediaNotificationReceiver.class);
        // One Intent object is shared by all three buttons. PendingIntent.getBroadcast captures
        // each putExtra value as it is made, and the distinct request codes 88, 85 and 87 keep the
        // three PendingIntents separate.
        intentNotify.setAction("notification_media_action");


        // showPauseIcon true shows the pause icon, false the play icon. The channel id must match the
        // one created above on Android O and later.
        notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "es.velvitro.nswales")
                        .setAutoCancel(false)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(isAudiobook() ? R.drawable.ic_notification_format_audiobook : R.drawable.ic_notification_format_video)
                        .addAction(new NotificationCompat.Action(
                                R.drawable.exo_icon_rewind,
                                "Previous",
                                PendingIntent.getBroadcast(this, 88,
                                        intentNotify.putExtra("notification_media_code", KeyEvent.KEYCODE_MEDIA_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT)))
                        .addAction(new NotificationCompat.Action(
                                showPauseIcon ? R.drawable.exo_icon_pause : R.drawable.exo_icon_play,
                                "PlayPause",
                                PendingIntent.getBroadcast(this, 85,
                                        intentNotify.putExtra("notification_media_code", KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT)))
                        .addAction(new NotificationCompat.Action(R.drawable.exo_icon_fastforward,
                                "Next",
                                PendingIntent.getBroadcast(this, 87,
                                        intentNotify.putExtra("notification_media_code", KeyEvent.KEYCODE_MEDIA_NEXT), PendingIntent.FLAG_UPDATE_CURRENT)))
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2))
                        .setContentTitle(getTitle())
                        .setContentText(getDescription())
                        .setColor(ContextCompat.getColor(this, R.color.app_color))
                        .setOngoing(true)
                        .setLargeIcon(getArtwork())
                        .setContentIntent(PendingIntent.getActivity(this, 0, createReopenIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
                        .setSound(null);

        // Posts the builder assigned just above.
        startForegroundNotification();
    }

    private Intent createReopenIntent() {

        // handleRequest calls showNotification only after checking for a controller, so the null
        // return is not reached from that path.
        if(playerController != null){
            Intent reopen = playerController.createIntent();
            // CLEAR_TOP with SINGLE_TOP brings a running player activity forward and hands it this
            // intent rather than stacking a new copy.
            reopen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            reopen.setAction("action.reopen.from.notification");
            return reopen;
        }
        return null;
    }

    private void startForegroundNotification() {

        if (notificationBuilder != null) {
            notification = notificationBuilder.build();
            // Assigning flags replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // The fixed id makes every call replace the same foreground notification instead of
            // adding another.
            startForeground(12345, notification);
        }
    }

    private String getTitle(){
        return mediaRequest != null ? mediaRequest.getTitle():"";
    }

    private String getDescription(){
        // With no stored request this falls back to getTitle, so title and text are both empty
        // strings.
        return mediaRequest != null ? mediaRequest.getChapter():getTitle();
    }

    private Bitmap getArtwork(){
        if(mediaRequest != null && mediaRequest.getImage() != null){
            byte[] img = mediaRequest.getImage();
            // The image bytes are decoded on every notification; undecodable bytes yield null,
            // leaving no large icon.
            return BitmapFactory.decodeByteArray(img, 0, img.length);
        }
        return null;
    }

    private boolean isAudiobook(){
        // The video icon is used only when a controller exists but hasPlayer is false; with no
        // controller the audiobook icon is shown.
        return playerController == null || playerController.hasPlayer();
    }

    public void setPlayerController(PlayerController2 playerController) {
        this.playerController = playerController;
    }


    public void handleRequest(MediaPlayerIntent request) {

        // Stored even without a controller, so later notifications still use this request's title,
        // chapter and image.
        this.mediaRequest = request;
        if (this.playerController != null) {
            // Actions are compared ignoring case. notify starts playback, information and pause
            // show the pause button, and play shows the play button; any other action is stored
            // but has no effect.
            if ("velvitro.reader.media.player.notify".equalsIgnoreCase(mediaRequest.getAction())) {
                this.playerController.play(mediaRequest);
            } else if ("velvitro.reader.media.player.information".equalsIgnoreCase(mediaRequest.getAction())) {
                showNotification(true);
            } else if ("velvitro.reader.media.player.pause".equalsIgnoreCase(mediaRequest.getAction())) {
                showNotification(true);
            } else if ("velvitro.reader.media.player.play".equalsIgnoreCase(mediaRequest.getAction())) {
                showNotification(false);
            }
        }
    }
}
