package io.audioengine.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListeningTrackerTest {

    private StubServer server;
    private AudioEngine engine;

    @Before
    public void setUp() throws Exception {
        server = StubLoan.startServer();
    }

    @After
    public void tearDown() throws Exception {
        try {
            if (AudioEngine.initialized()) {
                AudioEngine.getInstance().getPlaybackEngine().stop();
                AudioEngine.getInstance().reset();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Seconds played are stored as listened events when playback pauses; the tracker uploads them
     * when it starts, which is when the engine is built (the next start of the app), and then
     * deletes them locally.
     */
    @Test
    public void listenedSecondsAreStoredThenUploadedAndPurged() throws Exception {
        StubLoan loan = StubLoan.checkOut();
        Application app = RuntimeEnvironment.getApplication();
        engine = AudioEngine.init(app, loan.sessionKey, LogLevel.VERBOSE);
        PlaybackEngine playback = engine.getPlaybackEngine();
        List<PlaybackEvent> progress = new CopyOnWriteArrayList<>();
        playback.play(new PlayRequest(loan.license, StubLoan.CONTENT_ID, 0, 1, 0L, 1f, false))
                .filter(e -> e.getCode() == PlaybackEvent.PLAYBACK_PROGRESS_UPDATE)
                .subscribe(progress::add);
        StubLoan.await("three progress ticks", 10, 100, () -> progress.size() >= 3);
        playback.pause();
        StubLoan.await("events stored", 5, () -> storedEvents(app) > 0);
        String token = progress.get(0).getChapter().getPlaylistToken();
        playback.getChapter(); // runs on the player thread, so after the pause has been handled there

        engine.reset();
        AudioEngine.init(app, loan.sessionKey, LogLevel.VERBOSE);
        StubLoan.await("upload", 5, () -> received().size() > 0);

        JsonObject upload = received().get(0).getAsJsonObject();
        assertEquals("events", upload.get("path").getAsString());
        assertEquals(loan.sessionKey, upload.get("session").getAsString());
        JsonObject first = upload.getAsJsonObject("body").getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals(token, first.get("playlist_token").getAsString());
        assertEquals(1, first.get("chapter_number").getAsInt());
        assertTrue(first.get("end_position").getAsLong() >= first.get("start_position").getAsLong());
        StubLoan.await("local events purged", 5, () -> storedEvents(app) == 0);
    }

    private static long storedEvents(Application app) {
        return DatabaseUtils.queryNumEntries(ListeningDatabaseHelper.getInstance(app).getReadableDatabase(), ListenedEventV4.TABLE);
    }

    private static JsonArray received() {
        try {
            byte[] body = StubLoan.call("GET", StubLoan.BASE + "/listening/v4/events", null);
            return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonArray.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
