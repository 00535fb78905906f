/*
 * Opens the book club page from the More menu and polls until its web view has been given an
 * address. Then it fetches that address itself to check which page the token signs into. Finally
 * it opens Settings from the More menu and checks that the club fragment is hidden rather than
 * removed.
 */
package velvitro.reader.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.bookClub.view.BookClubFragment;
import velvitro.reader.main.view.MainActivity;

/** Job 29: the book club page from the More menu, signed in with the club's token. */
@RunWith(RobolectricTestRunner.class)
public class BookClubJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void theBookClubOpensSignedInWithTheTokenOfTheClubServer() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Fragment shown = JobSession.openFromMore(main, R.id.nav_bookclub);
        assertTrue(String.valueOf(shown), shown instanceof BookClubFragment);

        WebView web = shown.getView().findViewById(R.id.webview);
        String url = null;
        // The address may not be set after a single settle, so the loop settles up to 20 times and
        // stops at the first non-null URL. If none arrives, the assertion below fails with the
        // message "null".
        for (int i = 0; i < 20 && url == null; i++) {
            JobSession.settle();
            url = shadowOf(web).getLastLoadedUrl();
        }
        // The token segment must be one or more word characters or hyphens, followed by exactly
        // the query app=android.
        assertTrue(String.valueOf(url), url != null && url.matches(".*/club/auth/tokenin/[\\w-]+\\?app=android"));
        // The address is opened with a plain URL stream outside the WebView, since the shadow only
        // records loads and never fetches the page.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Welcome, Alice"));
        }

        // Leaving the page for another screen hides it.
        JobSession.openFromMore(main, R.id.settings);
        assertTrue(shown.isHidden());
    }
}
