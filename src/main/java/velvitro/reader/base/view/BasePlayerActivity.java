package velvitro.reader.base.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import es.velvitro.nswales.R;

import java.io.ByteArrayOutputStream;
import java.util.Observable;
import java.util.Observer;

import timber.log.Timber;
import velvitro.reader.main.view.intents.MenuItemIntent;
import velvitro.reader.media.view.controller.PlayerController2;
import velvitro.reader.media.view.service.MediaPlayerService;
import velvitro.reader.media.view.service.intents.MediaPlayerIntent;
import velvitro.reader.media.view.widgets.PlayerController;
import velvitro.reader.utils.player.MediaButtonHeadphoneReceiver;
import velvitro.reader.utils.player.MediaButtonNotifier;

/**
 * Base for player screens. It binds MediaPlayerService, holds audio focus, and routes headset keys
 * and becoming-noisy events to the player controller view.
 */
public abstract class BasePlayerActivity<T extends PlayerController2>
        extends BaseActivity implements
        AudioManager.OnAudioFocusChangeListener, Observer {

    private MediaPlayerService playerService;
    private boolean serviceBound;
    private ComponentName mediaButtonReceiver;
    private AudioManager audioManager;

    protected abstract PlayerController2 getPlayerController();

    protected abstract void onPlayerServiceConnected();

    protected abstract void handleIntent(Intent intent);

    /**
     * Interface to get the result when the service is connected.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        /**
         * Indica que el MediaPlayerService ha sido inicializado.
         * @param name {ComponentName}
         * @param iBinder {IBinder}
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Timber.d("onServiceConnected %s", iBinder.getClass());

            // The binder must be MediaPlayerService.LocalBinder, or this cast throws.
            playerService = ((MediaPlayerService.LocalBinder) iBinder).getService();

            playerService.setPlayerController(getPlayerController());

            onPlayerServiceConnected();

            // Set only after the subclass callback, so serviceBound is still false while
            // onPlayerServiceConnected runs.
            serviceBound = true;
        }

        /**
         * Indica que el MediaPlayerService ha sido disconnected.
         * @param name {ComponentName}
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.d("onServiceDisconnected %s", name.getClass());

            // playerService keeps its reference after a disconnect. Only the flag changes.
            serviceBound = false;

        }

    };

    // =================== MANEJADOR DE BROADCAST PARA REPRODUCCION DE AUDIO ====================

    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses playback when audio output becomes noisy, for example when headphones are
            // unplugged.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                getPlayerControllerView().setPlayWhenReady(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pedir permiso a android para recibir el audio
        mediaButtonReceiver = new ComponentName(this, MediaButtonHeadphoneReceiver.class);

        // pedir focus de audio
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The focus request result is not checked. Focus losses arrive later through
        // onAudioFocusChange.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }

    @Override
    protected void onStart() {
        // asegurarse que el servicio de reproduccion este corriendo
        bindService(new Intent(this, MediaPlayerService.class), serviceConnection, BIND_AUTO_CREATE);
        // The service is bound on every start, and BIND_AUTO_CREATE creates it if it is not
        // running.
        super.onStart();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver stays active while the
        // activity is stopped.
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        MediaButtonNotifier.getInstance().addObserver(this);
    }

    /**
     * The service is stopped and unbound before the player is released and media-button handling
     * is removed.
     */
    @Override
    protected void onDestroy() {
        // detener el servicio de audio
        stopPlayerService();

        getPlayerController().releasePlayer();

        releaseMediaButtonHandling();

        super.onDestroy();
    }

    // =============================================================================================

    /**
     * Eliminar permisos a android para recibir el audio
     */
    private void releaseMediaButtonHandling() {
        // revocar permisos para android
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        audioManager.abandonAudioFocus(this);

        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // for example if the activity is destroyed before onPostCreate. That case is ignored.
        try {// eliminar manejador para la reproduccion de audio
            unregisterReceiver(noisyReceiver);
        } catch (Exception ignored) {
        }

        // eliminar observador para el audio
        MediaButtonNotifier.getInstance().deleteObserver(this);
    }

    /**
     * Eliminar el servicio de audio y eliminarlo del service connection
     */
    private void stopPlayerService() {
        // eliminar servicio de reproduccion de audio (mediaservice)
        if (playerService != null) playerService.stopSelf();
        // para eliminar el servicio que esta enlazado al serviceconnection
        unbindService(serviceConnection);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents whose action matches "action.reopen.from.notification", in any case, are not
        // passed to handleIntent.
        if(!"action.reopen.from.notification".equalsIgnoreCase(intent.getAction())){
            handleIntent(intent);
        }
    }

    // =============================================================================================

    /**
     * Obtener el controller del reproductor
     * @return PlayerController
     */
    private PlayerController getPlayerControllerView() {
        return findViewById(R.id.player_controller) != null ?
                (PlayerController) findViewById(R.id.player_controller) : null;
    }

    // ****************** ENVIAR LA ACTIVIDAD AL FONDO AL PRESIONAR ATRAS *******************

    @Override
    public void onBackPressed() {
        // abrir la seccion de descargas
        startActivity(new MenuItemIntent(this, R.id.nav_download));
        // super is not called, so the activity is not finished. It only opens the downloads
        // section and moves the task to the back.
        moveTaskToBack(true);
    }

    /**
     * Checkea el tipo de boton de media y llama al controller para comprobar el
     * estado para reproducir el audio requerido.
     * @param o Observable
     * @param arg Object
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only Integer arguments are read. Other key codes and other argument types are ignored.
        if (arg instanceof Integer) {
            int keyCode = ((int) arg);
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    getPlayerControllerView().onViewClicked(findViewById(R.id.exo_prev));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Pause, play/pause, stop and play all press the same play button.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    getPlayerControllerView().onViewClicked(findViewById(R.id.exo_play));
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    getPlayerControllerView().onViewClicked(findViewById(R.id.exo_next));
                    break;
            }
        }
    }

    protected void onPlayingChanged(boolean isPlaying) {
        MediaPlayerIntent mediaPlayerIntent;

        // A playing player sends the pause action and any other state sends play. Either way, the
        // current title, chapter and thumbnail go with the command.
        if (isPlaying) {
            mediaPlayerIntent = new MediaPlayerIntent(this, "velvitro.reader.media.player.pause");
        } else {
            mediaPlayerIntent = new MediaPlayerIntent(this, "velvitro.reader.media.player.play");
        }

        mediaPlayerIntent.setTitle(getTitleText());
        mediaPlayerIntent.setChapter(getChapterText());
        mediaPlayerIntent.setImage(getThumbnailBytes());

        dispatchMediaCommand(mediaPlayerIntent);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every focus loss pauses playback: AUDIOFOCUS_LOSS is -1, LOSS_TRANSIENT is -2 and
        // LOSS_TRANSIENT_CAN_DUCK is -3. Gains are positive and are ignored.
        if (focusChange <= 0) getPlayerControllerView().setPlayWhenReady(false);
    }

    // =============================================================================================


    // ==================== MANEJO DE LOS DATOS PARA EL INFO  ====================

    /**
     * Send information of book reading to notification service
     */
    protected void sendInfoAction() {
        MediaPlayerIntent mediaPlayerIntent = new MediaPlayerIntent(this, "velvitro.reader.media.player.information");
        mediaPlayerIntent.setTitle(getTitleText());
        mediaPlayerIntent.setChapter(getChapterText());
        mediaPlayerIntent.setImage(getThumbnailBytes());
        dispatchMediaCommand(mediaPlayerIntent);
    }


    private void dispatchMediaCommand(MediaPlayerIntent mediaPlayerIntent) {
        // Commands are dropped while the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        // On API 26 and later, the service has to call startForeground shortly after each command
        // started this way.
        ContextCompat.startForegroundService(this, mediaPlayerIntent);
    }

    // =============================================================================================

    /**
     * Enviar el comando de notificacion al servicio de reproduccion.
     *
     * @param isOcs  boolean
     * @param uri Uri
     * @param length long
     */
    protected void sendNotifyCommand(boolean isOcs, Uri uri, long length) {
        MediaPlayerIntent mediaPlayerIntent = new MediaPlayerIntent(this, "velvitro.reader.media.player.notify");
        mediaPlayerIntent.setOcs(isOcs);
        mediaPlayerIntent.setUri(uri);
        mediaPlayerIntent.setLength(length);
        dispatchMediaCommand(mediaPlayerIntent);
    }

    /**
     * Enviar informacion de error al servicio de reproduccion.
     *
     * @param error String
     */
    protected void sendErrorCommand(String error) {
        // This uses the same notify action as sendNotifyCommand, with the error carried as
        // content.
        MediaPlayerIntent mediaPlayerIntent = new MediaPlayerIntent(this, "velvitro.reader.media.player.notify");
        mediaPlayerIntent.setContent(error);
        dispatchMediaCommand(mediaPlayerIntent);
    }

    // =================================================================================================================

    //  ============================================== GETTERS ==============================================

    private String getTitleText() {
        // Returns "" when the view is missing from the current layout.
        return findViewById(R.id.title_name) != null ?
                ((TextView) findViewById(R.id.title_name)).getText().toString() : "";
    }

    private String getChapterText() {
        return findViewById(R.id.chapter_name) != null ?
                ((TextView) findViewById(R.id.chapter_name)).getText().toString() : "";
    }

    private byte[] getThumbnailBytes() {
        // Returns null when the view is missing or has no drawable.
        if (findViewById(R.id.info_thumbnail) == null) return null;

        // The view's drawable must be a BitmapDrawable, or this cast throws.
        BitmapDrawable drawable =
                (BitmapDrawable) ((ImageView) findViewById(R.id.info_thumbnail)).getDrawable();

        if (drawable != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 50 keeps the byte array small for the intent extra.
            drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 50, stream);
            return stream.toByteArray();
        } else {
            return null;
        }
    }
}
