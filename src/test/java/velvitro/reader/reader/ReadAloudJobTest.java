/*
 * Checks read-aloud under Robolectric: it registers an English voice with the shadowed speech
 * engine, opens a loan, and replays the page's bridge calls. It then presses play, answers the
 * element request the player sends to the page, and checks that TextToSpeech received both
 * sentences in order. Last, it pauses and resumes the activity through its controller and expects
 * playback to have stopped.
 */
package velvitro.reader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.readium.bridge.ReadiumJsBridge;

/** Job 25: the reader's read-aloud button opens the TTS panel; play speaks the page's text through TextToSpeech. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudJobTest {

    /**
     * The two sentences given to the player as page elements; the spoken list must hold them in
     * this order.
     */
    private static final String FIRST = "Emma Woodhouse, handsome, clever, and rich.";
    private static final String SECOND = "She had lived nearly twenty-one years in the world.";

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-reader");

    /**
     * Runs before each test so that TextToSpeech reports the English voice as available when the
     * panel opens.
     */
    @Before
    public void addAnEnglishVoice() {
        // The device's speech engine has an English (United States) voice.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "POSIX"));
    }

    @Test
    public void playInTheReadAloudPanelSpeaksTheVisibleTextOfThePage() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Book2 loan = Reading.borrowAndDownload(main, "100002");
        // The controller is kept so the test can later drive the activity through pause, stop,
        // start and resume.
        ActivityController<ReaderViewActivity> opened = Reading.open(main, loan);
        ReaderViewActivity reader = opened.get();

        // pageOpened reports the book's language as "en"; the panel's language label below is
        // expected to read "English".
        ReadiumJsBridge bridge = Reading.pageOpened(reader);
        ShadowWebView page = shadowOf((WebView) reader.findViewById(R.id.webview_readium));

        View readAloud = reader.findViewById(R.id.media_overlay);
        assertEquals(View.VISIBLE, readAloud.getVisibility());
        readAloud.performClick();
        JobSession.settle(10);
        View panel = reader.findViewById(R.id.reader_tts_item);
        assertTrue(panel.isShown());
        assertEquals("English", ((TextView) panel.findViewById(R.id.text_language)).getText().toString());

        panel.findViewById(R.id.toggle_play).performClick();
        JobSession.settle(10);
        // The player asks the page for its text elements; the page answers through the bridge.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("notifyReaderElements()"));
        // Both elements are marked visible, at 0 and 50 percent of the page.
        bridge.providerReadiumElements("[{\"text\":\"" + FIRST + "\",\"isVisible\":true,\"percentage\":0},"
                + "{\"text\":\"" + SECOND + "\",\"isVisible\":true,\"percentage\":50}]");
        JobSession.settle(10);

        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow records each utterance, so this shows both elements were spoken and in
        // element order.
        assertEquals(Arrays.asList(FIRST, SECOND), speech.getSpokenTextList());
        assertTrue(JobSession.texts(panel).toString(), JobSession.texts(panel).contains(SECOND));
        View playPause = panel.findViewById(R.id.toggle_play);
        // While speech runs, the toggle describes itself as "Pause"; after the pause and resume
        // below it must read "Play".
        assertEquals("Pause", playPause.getContentDescription().toString());

        // The user leaves the reader while it reads aloud and comes back: speech has stopped,
        // so the button offers to play again.
        opened.pause().stop();
        JobSession.settle(10);
        opened.start().resume();
        JobSession.settle(10);
        assertEquals("Play", playPause.getContentDescription().toString());
    }
}
