package io.audioengine.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackEngineTest {

    private StubServer server;
    private AudioEngine engine;

    @Before
    public void setUp() throws Exception {
        server = StubLoan.startServer();
    }

    @After
    public void tearDown() throws Exception {
        try {
            if (engine != null) {
                engine.getPlaybackEngine().stop();
                engine.reset();
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void playStreamsTheRequestedChapterThenPausesAndMovesToTheNext() throws Exception {
        StubLoan loan = StubLoan.checkOut();
        engine = AudioEngine.init(RuntimeEnvironment.getApplication(), loan.sessionKey, LogLevel.VERBOSE);
        assertSame(engine, AudioEngine.getInstance());
        PlaybackEngine playback = engine.getPlaybackEngine();
        List<PlayerState> states = new CopyOnWriteArrayList<>();
        List<PlaybackEvent> events = new CopyOnWriteArrayList<>();
        playback.getState().subscribe(states::add);
        playback.play(new PlayRequest(loan.license, StubLoan.CONTENT_ID, 0, 1, 1500L, 1f, false)).subscribe(events::add);

        StubLoan.await("playback started", 10, 20, () -> has(events, PlaybackEvent.PLAYBACK_STARTED) && playback.isPlaying());
        assertEquals(List.of(PlayerState.IDLE, PlayerState.PREPARING, PlayerState.BUFFERING, PlayerState.PLAYING),
                states.stream().distinct().collect(Collectors.toList()));
        PlaybackEvent started = events.stream().filter(e -> e.getCode() == PlaybackEvent.PLAYBACK_STARTED).findFirst().get();
        assertEquals(StubLoan.CONTENT_ID, started.getContent().getId());
        assertEquals(1, started.getChapter().getChapter());
        assertTrue(started.getPosition() >= 1500); // started where asked, not at 0
        assertTrue(started.getChapter().getUrl().startsWith(StubLoan.BASE + "/files/findaway/" + StubLoan.CONTENT_ID + "/1?t="));
        assertEquals(StubLoan.CONTENT_ID, playback.getContent().getId());

        playback.pause();
        StubLoan.await("pause", 5, () -> has(events, PlaybackEvent.PLAYBACK_PAUSED) && playback.isPaused());
        int pausedIn = playback.getChapter().getChapter(); // 1, or 2 if chapter 1 ran out first
        playback.nextChapter();
        StubLoan.await("next chapter, still paused", 5, 20,
                () -> playback.getChapter().getChapter() == pausedIn + 1 && playback.isPaused());
    }

    /** The app subscribes to what play() returns after the call (FindawayPresenterImpl), so it must still see the refusal. */
    @Test
    public void aLicenceTheServerRefusesGetsAnErrorEventAndNoPlayback() throws Exception {
        StubLoan loan = StubLoan.checkOut();
        engine = AudioEngine.init(RuntimeEnvironment.getApplication(), loan.sessionKey, LogLevel.VERBOSE);
        PlaybackEngine playback = engine.getPlaybackEngine();
        List<PlaybackEvent> events = new CopyOnWriteArrayList<>();
        playback.play(new PlayRequest("LIC-0", StubLoan.CONTENT_ID, 0, 1, 0L, 1f, false)).subscribe(events::add);

        StubLoan.await("refusal", 5, () -> events.stream().anyMatch(e -> e.isError() && e.getCode() == AudioEngineEvent.FORBIDDEN));
        StubLoan.await("chapter not found", 5, () -> has(events, AudioEngineEvent.CHAPTER_NOT_FOUND));
        assertFalse(playback.isPlaying());
    }

    private static boolean has(List<PlaybackEvent> events, int code) {
        return events.stream().anyMatch(e -> e.getCode() != null && e.getCode() == code);
    }
}
