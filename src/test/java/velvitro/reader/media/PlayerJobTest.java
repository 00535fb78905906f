package velvitro.reader.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.KeyEvent;
import android.app.Notification;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.media.presenter.adapter.ExoBookmarkAdapter;
import velvitro.reader.media.view.ExoPlayerActivity;
import velvitro.reader.media.view.widgets.SleeperTimerDialogFragment;

/** Job 26: play an audiobook borrowed onto the bookshelf. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobTest {

    @Rule
    public final MediaJobs.Server server = new MediaJobs.Server();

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
        // The chapters play one after another; the last one ends paused.
        playing.awaitPlayCommand("track03.wav");
        for (int i = 0; i < 30 && playing.player().getPlayWhenReady(); i++) {
            playing.runCommands();
            JobSession.settle(2);
        }
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track03.wav"));
        assertFalse(playing.player().getPlayWhenReady());
        // The saved position's percentage is of the chapter's six seconds.
        String saved = new String(new URL("http://127.0.0.1:18080/media/api/v1/media/100025/position?userId=1001")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(saved, Double.parseDouble(saved.replaceAll(".*\"position\":([0-9]+).*", "$1")) * 100 / 6,
                Double.parseDouble(saved.replaceAll(".*\"percentage\":([0-9.E-]+).*", "$1")), 2);
        // With the end-of-chapter sleep timer set, a headset's previous button goes back a chapter, which
        // plays and pauses at its end.
        playing.activity.findViewById(R.id.sleep_timer).performClick();
        playing.dialog(SleeperTimerDialogFragment.class).findViewById(R.id.to_final_chapter_time_button).performClick();
        main.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(main.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)), null);
        JobSession.settle();
        for (int i = 0; i < 30 && (playing.media.endsWith("track03.wav") || playing.player().getPlayWhenReady()); i++) {
            playing.runCommands();
            JobSession.settle(2);
        }
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track02.wav"));
        assertFalse(playing.player().getPlayWhenReady());

        // The notification's buttons drive the player: next plays the next chapter, play/pause pauses and plays
        // it. The player's state is read at once, before the chapter's own events run.
        press(shown, 2);
        playing.runCommands();
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track03.wav"));
        press(shown, 1);
        assertFalse(playing.player().getPlayWhenReady());
        press(shown, 1);
        assertTrue(playing.player().getPlayWhenReady());
    }

    /**
     * Taps a button of the notification: the system hands its broadcast to the receiver it names.
     * The service reuses one intent for the three buttons; a device keeps a copy of it per button,
     * made when the button is built, with the button's code, which is also its request code.
     * Robolectric keeps the one intent, so the copy is made here.
     */
    private static void press(Notification shown, int button) throws Exception {
        Intent sent = new Intent(shadowOf(shown.actions[button].actionIntent).getSavedIntent())
                .putExtra("notification_media_code", shadowOf(shown.actions[button].actionIntent).getRequestCode());
        ((BroadcastReceiver) Class.forName(sent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), sent);
    }

    @Test
    public void theSpeedBookmarkAndChapterListControlsDriveThePlayer() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.Playing playing = MediaJobs.playDownloadedAudiobook(main, "100025", ExoPlayerActivity.class);
        playing.awaitPlayCommand("track02.wav");

        playing.activity.findViewById(R.id.rate_speed).performClick();
        assertEquals(1.5f, playing.player().getPlaybackParameters().speed, 0.001f);
        JobSession.settle(1);

        playing.saveBookmark("The map");
        String cues = new String(new URL("http://127.0.0.1:18080/media/api/v1/media/100025/cue?userId=1001")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(cues, cues.contains("\"title\":\"The map\""));

        RecyclerView chapters = playing.openList(R.id.content);
        assertEquals(3, chapters.getAdapter().getItemCount());
        chapters.findViewHolderForAdapterPosition(2).itemView.performClick();
        JobSession.settle();
        playing.runCommands();
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track03.wav"));
        // Next, pressed before the chosen first chapter starts playing, goes on from that chapter.
        chapters.findViewHolderForAdapterPosition(0).itemView.performClick();
        press(playing.notification(), 2);
        playing.runCommands();
        assertTrue(playing.media, playing.media.endsWith("/audio/100025/track02.wav"));
    }

    @Test
    public void aDeletedBookmarkLeavesTheBookmarkList() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.Playing playing = MediaJobs.playDownloadedAudiobook(main, "100025", ExoPlayerActivity.class);
        playing.awaitPlayCommand("track02.wav");
        playing.saveBookmark("The map");

        RecyclerView marks = playing.openList(R.id.show_bookmark);
        assertEquals(1, marks.getAdapter().getItemCount());
        marks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmark_delete).performClick();
        JobSession.settle();
        // The list is read again from the device, as when the server's bookmarks arrive.
        ((ExoBookmarkAdapter) marks.getAdapter()).reloadBookmarks("100025");
        assertEquals(0, marks.getAdapter().getItemCount());
    }
}
