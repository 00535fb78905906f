package velvitro.reader.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.media.view.cache.CacheDataSourceFactory;
import velvitro.reader.media.view.service.MediaPlayerService;
import velvitro.reader.media.view.widgets.PlayerController;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.MainViewBottomNavigationView;

/** Steps only the media jobs need, on top of JobSession: Wi-Fi, a loan, the bookshelf. */
final class MediaJobs {

    private MediaJobs() {
    }

    /** The stand-in server for a media test, on Wi-Fi; the last player screen is closed after it. */
    static final class Server extends JobSession.Server {

        Server() {
            super("device-1");
        }

        @Override
        protected void before() {
            super.before();
            onWifi();
        }

        @Override
        protected void after() {
            try {
                closePlayer();
            } finally {
                super.after();
            }
        }
    }

    /** On Wi-Fi, so the bookshelf opens titles without the mobile-data question. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /** Borrows a title with the body RecordRepository.checkoutRecord sends. */
    static void borrow(String recordId) {
        Map<String, String> body = new HashMap<>();
        body.put("patronId", AppPreferences.getInstance().getUserId());
        body.put("from", "RECORD_SCREEN");
        new LibraryLoanRepository().requestCheckout(recordId, body).toBlocking().value();
    }

    /** Opens the bookshelf tab (leaving it once reloads the loans) and taps its first loan. */
    static void openFirstLoan(MainActivity main) throws InterruptedException {
        MainViewBottomNavigationView bar = main.findViewById(R.id.main_bottom_navigation);
        bar.setSelectedItemId(3);
        JobSession.settle();
        bar.setSelectedItemId(1);
        JobSession.settle();
        bar.setSelectedItemId(3);
        JobSession.settle();
        RecyclerView list = main.findViewById(R.id.library_list);
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) {
            JobSession.settle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        JobSession.tapFirstLoan(main);
    }

    /** A player screen with the service it binds; the service runs the commands the screen sends it. */
    static final class Playing {
        final ActivityController<? extends Activity> screen;
        final Activity activity;
        final MediaPlayerService service;
        /** The media of the last play command sent to the service. */
        String media;

        Playing(ActivityController<? extends Activity> screen, MediaPlayerService service) {
            this.screen = screen;
            this.activity = screen.get();
            this.service = service;
        }

        /** Commands taken from the queue by awaitPlayCommand and not yet delivered. */
        private final java.util.ArrayDeque<Intent> held = new java.util.ArrayDeque<>();

        /** Plays on until the screen asks the service to play media ending so, without delivering it. */
        void awaitPlayCommand(String media) throws InterruptedException {
            for (int i = 0; i < 100 && held.stream().noneMatch(c -> c.getExtras() != null
                    && String.valueOf(c.getExtras().get("media_player_service_uri")).endsWith(media)); i++) {
                JobSession.settle(2);
                for (Intent c; (c = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                    held.add(c);
                }
            }
        }

        /** Delivers the commands sent so far to the service, as the system does. */
        void runCommands() {
            for (Intent command; (command = held.isEmpty()
                    ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : held.poll()) != null; ) {
                if (command.getComponent() != null
                        && MediaPlayerService.class.getName().equals(command.getComponent().getClassName())) {
                    if ("velvitro.reader.media.player.notify".equals(command.getAction())) {
                        media = String.valueOf(command.getExtras().get("media_player_service_uri"));
                    }
                    service.onStartCommand(command, 0, 0);
                }
            }
        }

        /** The foreground notification once the service shows it, or null. */
        Notification notification() throws InterruptedException {
            for (int i = 0; i < 100 && shadowOf(service).getLastForegroundNotification() == null; i++) {
                runCommands();
                JobSession.settle(4);
            }
            return shadowOf(service).getLastForegroundNotification();
        }

        /** The player the screen shows. */
        com.google.android.exoplayer2.Player player() {
            return ((com.google.android.exoplayer2.ui.PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        }

        /** The dialog the screen shows under that fragment class's name. */
        android.app.Dialog dialog(Class<?> fragment) throws InterruptedException {
            JobSession.settle(1);
            return ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) activity)
                    .getSupportFragmentManager().findFragmentByTag(fragment.getName())).getDialog();
        }

        /** Names and saves a bookmark through the screen's bookmark dialog. */
        void saveBookmark(String name) throws InterruptedException {
            activity.findViewById(R.id.bookmark).performClick();
            android.app.Dialog bookmark = dialog(velvitro.reader.media.view.widgets.BookmarkDialogFragment.class);
            ((android.widget.EditText) bookmark.findViewById(R.id.edt_name)).setText(name);
            bookmark.findViewById(R.id.save_bookmark_button).performClick();
            JobSession.settle();
        }

        /** Opens the chapter or bookmark list behind that button, laid out so its rows can be read and tapped. */
        RecyclerView openList(int button) throws InterruptedException {
            activity.findViewById(button).performClick();
            JobSession.settle();
            RecyclerView list = activity.findViewById(R.id.content_recycler_view);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list;
        }

        boolean isPlaying() {
            PlayerController controller = activity.findViewById(R.id.player_controller);
            return controller != null && controller.isPlaying();
        }
    }

    private static Playing current;

    /** Closes the last player screen, which releases its player (tests share the player's statics). */
    static void closePlayer() {
        if (current != null) {
            Playing closing = current;
            current = null;
            closing.screen.pause().stop().destroy();
        }
        // So is the audio engine, whose database belongs to this test's application.
        try {
            if (io.audioengine.mobile.AudioEngine.initialized()) {
                io.audioengine.mobile.AudioEngine.getInstance().reset();
            }
        } catch (io.audioengine.mobile.AudioEngineException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the player screen the app started, bound to its service (Robolectric binds only a given binder). */
    static Playing play(Class<? extends Activity> screen, Intent started) throws InterruptedException {
        resetMediaCache();
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), service.onBind(null));
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(screen, started).setup();
        JobSession.settle();
        Playing playing = new Playing(activity, service);
        current = playing;
        playing.runCommands();
        return playing;
    }

    /** Borrows a protected audiobook, downloads it from the bookshelf and opens it in the player. */
    static Playing playDownloadedAudiobook(MainActivity main, String recordId, Class<? extends Activity> screen)
            throws InterruptedException {
        borrow(recordId);
        openFirstLoan(main);
        // The first tap downloads the tracks; once they are on the device a tap plays them.
        File tracks = new File(main.getFilesDir(), "audio/" + recordId);
        for (int i = 0; i < 20 && !new File(tracks, "track03.wav").exists(); i++) {
            JobSession.settle();
        }
        JobSession.settle();
        JobSession.tapFirstLoan(main);
        Intent started = JobSession.started(main, screen);
        return started == null ? null : play(screen, started);
    }

    /** The player's media cache is a process-wide static; an earlier test's points at that test's folders. */
    private static void resetMediaCache() {
        // So are the decoders ExoPlayer looked up, which were an earlier test's.
        com.google.android.exoplayer2.mediacodec.MediaCodecUtil.clearDecoderInfoCache();
        try {
            java.lang.reflect.Field cache = CacheDataSourceFactory.class.getDeclaredField("simpleCache");
            cache.setAccessible(true);
            if (cache.get(null) != null) {
                ((com.google.android.exoplayer2.upstream.cache.SimpleCache) cache.get(null)).release();
                cache.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
