package velvitro.reader.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.media.view.ExoPlayerActivity;
import velvitro.reader.media.view.service.MediaPlayerService;

/** Job 26: play an audiobook borrowed onto the bookshelf. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
        MediaJobs.freshUser();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aBorrowedAudiobookDownloadsAndPlaysItsFirstTrackInThePlayerService() throws Exception {
        MainActivity main = MediaJobs.logInAndBorrow("2000001", "reader1", "100025");
        MediaJobs.openFirstLoan(main);
        // The first tap downloads the tracks; once they are on the device a tap plays them.
        File tracks = new File(main.getFilesDir(), "audio/100025");
        for (int i = 0; i < 20 && !new File(tracks, "track03.wav").exists(); i++) {
            MediaJobs.settle();
        }
        MediaJobs.settle();
        MediaJobs.tapFirstLoan(main);

        Intent started = MediaJobs.started(main, ExoPlayerActivity.class);
        assertNotNull(started);
        assertEquals("100025", started.getStringExtra("record_id"));
        // Robolectric binds services only to a binder it is given: the service's own.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, MediaPlayerService.class), service.onBind(null));
        Robolectric.buildActivity(ExoPlayerActivity.class, started).setup();
        MediaJobs.settle();

        Intent notify = null;
        for (Intent command; (command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("velvitro.reader.media.player.notify".equals(command.getAction())) {
                notify = command;
            }
        }
        assertNotNull(notify);
        // The app keeps its storage folder process-wide, so it may be an earlier test's folder.
        String track = String.valueOf(notify.getExtras().get("media_player_service_uri"));
        assertTrue(track, track.endsWith("/files/audio/100025/track01.wav"));
        assertTrue(new File(track).length() > 0);
    }
}
