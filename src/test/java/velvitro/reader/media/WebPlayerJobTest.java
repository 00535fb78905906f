/*
 * Opens titles that the bookshelf hands to NubePlayerActivity and checks the URL its WebView
 * loaded. A streamed audiobook, 100026, loads a /files/loan/ address and shows its title in the
 * action bar. A web edition, 100050, loads a /files/web/ address. Robolectric records the start
 * request without launching the activity, so borrowAndOpen builds it from that intent.
 */
package velvitro.reader.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.nubePlayer.view.NubePlayerActivity;

/** Job 28: a title delivered on the web opens in the web player. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerJobTest {

    @Rule
    public final MediaJobs.Server server = new MediaJobs.Server();

    @Test
    public void aStreamedAudiobookOpensInTheWebPlayerWithItsTitle() throws Exception {
        NubePlayerActivity player = borrowAndOpen("100026");
        assertEquals("Alice's Adventures in Wonderland", String.valueOf(player.getSupportActionBar().getTitle()));
        WebView web = player.findViewById(R.id.nube_webview);
        // getLastLoadedUrl is null when nothing was loaded; String.valueOf then puts "null" in the
        // failure message instead of throwing.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(String.valueOf(url), url != null && url.contains("/files/loan/"));
    }

    @Test
    public void aBorrowedWebEditionOpensInTheWebPlayer() throws Exception {
        NubePlayerActivity player = borrowAndOpen("100050");
        String url = shadowOf((WebView) player.findViewById(R.id.nube_webview)).getLastLoadedUrl();
        assertTrue(String.valueOf(url), url != null && url.contains("/files/web/"));
    }

    /** Logs in, borrows the title, opens it from the bookshelf and starts the web player it asks for. */
    private static NubePlayerActivity borrowAndOpen(String recordId) throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.borrow(recordId);
        MediaJobs.openFirstLoan(main);
        Intent started = JobSession.started(main, NubePlayerActivity.class);
        // A null here means the bookshelf did not route this title to the web player.
        assertNotNull(started);

        // setup() takes the activity through create, start and resume with the intent the app
        // started, so the WebView has loaded its URL before settling.
        NubePlayerActivity player = (NubePlayerActivity) org.robolectric.Robolectric
                .buildActivity(NubePlayerActivity.class, started).setup().get();
        JobSession.settle();
        return player;
    }
}
