package velvitro.reader.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.media.view.ExoPlayerActivity;
import velvitro.reader.utils.player.MediaNotificationReceiver;

/** Job 26: play an audiobook borrowed onto the bookshelf. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Before
    public void onWifi() {
        MediaJobs.onWifi();
    }

    @After
    public void closePlayer() {
        MediaJobs.closePlayer();
    }

    @Test
    public void aBorrowedAudiobookPlaysInTheForegroundServiceWhoseButtonsDriveThePlayer() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.Playing playing = MediaJobs.playDownloadedAudiobook(main, "100025", ExoPlayerActivity.class);
        assertNotNull(playing);
        assertTrue(playing.activity.getIntent().getBooleanExtra("is_ocs", false));

        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track01.wav"));

        Notification shown = playing.notification();
        assertNotNull(shown);
        assertEquals(3, shown.actions.length);
        // The notification's next button moves the player to the next chapter, as a headset button does.
        new MediaNotificationReceiver().onReceive(main, shadowOf(shown.actions[2].actionIntent).getSavedIntent());
        JobSession.settle();
        playing.runCommands();
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track02.wav"));
    }
}
