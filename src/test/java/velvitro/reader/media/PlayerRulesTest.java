package velvitro.reader.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.media.view.ExoPlayerActivity;

/** The rules of the audiobook player: the resume position. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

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
    public void playbackResumesAtTheChapterTheMediaServerKeeps() throws Exception {
        // Listened to on another device: the second chapter, at 3 seconds.
        HttpURLConnection saved = (HttpURLConnection) new URL(
                "http://127.0.0.1:18080/media/api/v1/media/100025/position?userId=1001").openConnection();
        saved.setRequestMethod("POST");
        saved.setDoOutput(true);
        saved.setRequestProperty("Content-Type", "application/json");
        saved.getOutputStream().write("{\"chapter\":\"1\",\"position\":3,\"percentage\":50}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, saved.getResponseCode());

        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.Playing playing = MediaJobs.playDownloadedAudiobook(main, "100025", ExoPlayerActivity.class);
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track02.wav"));
    }
}
