package velvitro.reader.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.media.view.ExoPlayerActivity;
import velvitro.reader.media.view.widgets.SleeperTimerDialogFragment;

/** The rules of the audiobook player: the resume position and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    @Rule
    public final MediaJobs.Server server = new MediaJobs.Server();

    @Test
    public void playbackResumesAtTheChapterTheMediaServerKeeps() throws Exception {
        // Listened to on another device: the second chapter, at 3 seconds.
        HttpURLConnection saved = (HttpURLConnection) new URL(
                "http://127.0.0.1:18080/media/api/v1/media/100025/position?userId=1001").openConnection();
        saved.setRequestMethod("POST");
        saved.setDoOutput(true);
        saved.setRequestProperty("Content-Type", "application/json");
        // The chapter value is zero-based: chapter "1" with position 3 is the second chapter, so
        // the player must open track02.wav, as asserted below.
        saved.getOutputStream().write("{\"chapter\":\"1\",\"position\":3,\"percentage\":50}".getBytes(StandardCharsets.UTF_8));
        // A 200 shows the server stored the position before login, so the app finds it when it
        // opens the book.
        assertEquals(200, saved.getResponseCode());

        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.Playing playing = MediaJobs.playDownloadedAudiobook(main, "100025", ExoPlayerActivity.class);
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track02.wav"));
    }

    @Test
    public void theEndOfChapterSleepTimerPausesInsteadOfPlayingTheNextChapter() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.Playing playing = MediaJobs.playDownloadedAudiobook(main, "100025", ExoPlayerActivity.class);
        // The first chapter plays to its end and the screen moves on to the second.
        playing.awaitPlayCommand("track02.wav");
        playing.activity.findViewById(R.id.sleep_timer).performClick();
        playing.dialog(SleeperTimerDialogFragment.class).findViewById(R.id.to_final_chapter_time_button).performClick();

        // Always runs all 30 rounds with no early exit, so there is time for the second chapter to
        // reach its end and for the player to move on if the timer failed.
        for (int i = 0; i < 30; i++) {
            playing.runCommands();
            JobSession.settle(2);
        }
        // Still on track02.wav and paused: the timer stopped playback at the chapter's end instead
        // of starting track03.wav.
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track02.wav"));
        assertFalse(playing.player().getPlayWhenReady());
    }
}
