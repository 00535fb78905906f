/*
 * Checks reading a borrowed EPUB under Robolectric and against the local HTTP server. One test
 * inspects the opened reader: the page it loads, the table of contents, and a chapter read back
 * through the book's source. Another replays a page turn through the "Android" bridge and reads
 * the saved position and the synced statistics back from the server. The third borrows again from
 * search after the reader has closed and expects the loan on the bookshelf.
 */
package velvitro.reader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.reader.readium.bridge.ReadiumJsBridge;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.book.BookReader;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.utils.AppDirectories;

/** Job 21: read a borrowed EPUB (a protected one: its entries are decrypted with the reader key). */
@RunWith(RobolectricTestRunner.class)
public class ReadEpubJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-reader");

    @Test
    public void theReaderOpensTheDownloadedLoanWithItsContentsAndDecryptedChapters() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Book2 loan = Reading.borrowAndDownload(main, "100002");
        ReaderViewActivity reader = Reading.open(main, loan).get();
        // Nothing covers the page, its captions and panels.
        assertFalse(reader.findViewById(R.id.container_reader_loading_view).isShown());

        BookReader book = reader.getPresenter();
        // The last URL the web view loaded is the reader page itself.
        String page = shadowOf((WebView) reader.findViewById(R.id.webview_readium)).getLastLoadedUrl();
        assertTrue(page, page.contains("cloud-reader-lite"));
        assertTrue(book.getNavigationItems().size() > 0);
        // The first navigation item is the book's first chapter; its href is reused to build the
        // entry path below.
        assertEquals("Chapter 1", book.getNavigationItems().get(0).getTitle());
        String href = book.getNavigationItems().get(0).getHref();
        // The entry is opened through the book's source, not straight from disk. The plain-markup
        // check only passes if the source returns the chapter readable.
        InputStream chapter = book.getSource().openStream("file://" + AppDirectories.getFullBookDir().getAbsolutePath()
                + "/" + loan.getCompositeId() + "/OEBPS/" + href);
        String text = IOUtils.toString(chapter, StandardCharsets.UTF_8);
        assertTrue(text, text.contains("<h1>Emma</h1>"));
    }

    @Test
    public void aPageTurnOfTheReaderPageSavesThePositionOnTheServer() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Book2 loan = Reading.borrowAndDownload(main, "100002");
        ReaderViewActivity reader = Reading.open(main, loan).get();

        // The reader page calls its "Android" bridge on every page turn.
        ReadiumJsBridge bridge = (ReadiumJsBridge) shadowOf((WebView) reader.findViewById(R.id.webview_readium))
                .getJavascriptInterface("Android");
        // The three arguments are the spine item, then the start and end CFI of the visible page.
        bridge.eventPaginationChangeEvent(
                "{\"idref\":\"c2\",\"cfiRef\":\"/4/2/4\",\"href\":\"chapter2.xhtml\",\"spineItemIndex\":1,"
                        + "\"spineItemPageIndex\":0,\"spineItemPageCount\":3}",
                "{\"contentCFI\":\"/4/2/4\"}", "{\"contentCFI\":\"/4/2/8\"}");
        JobSession.settle(60);

        // This path takes the ids from preferences, where the annotations test writes them out in
        // the path.
        String saved = get("/lastReadings/v2/" + AppPreferences.getInstance().getLibraryId() + "/"
                + AppPreferences.getInstance().getUserId() + "/" + loan.getCompositeId());
        // The spine item's idref and the page's CFI, as the reader page's openPageRequest takes them back.
        assertTrue(saved, saved.startsWith("200 ") && saved.contains("\"locationCfi\":\"/4/2/4\"")
                && saved.contains("\"hRef\":\"c2\""));
        // The reading is filed under the loan's record id, so the statistics name the book.
        new ReadingStatisticsTracker().forceSyncEvents();
        JobSession.settle(60);
        String stats = get("/Admin/rest/v1/StatisticsExternal/readings/stats?user=" + AppPreferences.getInstance().getUserId());
        assertTrue(stats, stats.contains("\"ebookTitle\":\"Emma\"") && stats.contains("\"recordId\":\"100002\""));
    }

    @Test
    public void aTitleBorrowedAfterTheReaderClosedShowsOnTheBookshelf() throws Exception {
        // Carla, who reads in Spanish, borrows, reads and goes back: her second borrow shows the bookshelf too.
        MainActivity main = JobSession.logIn("2000003", "reader3").get();
        // The first loan is opened from the bookshelf and left with back. Its controller is then
        // taken through pause, stop and destroy, so the reader has really closed before the second
        // borrow.
        Reading.borrowAndDownload(main, "100003");
        ActivityController<ReaderViewActivity> reader = Reading.openFromBookshelf(main);
        reader.get().onBackPressed();
        JobSession.settle();
        reader.pause().stop().destroy();

        // She searches a second title in the Search tab, opens it and borrows it.
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(2);
        JobSession.settle();
        Fragment search = JobSession.shown(main);
        EditText field = search.getView().findViewById(R.id.search_view);
        field.setText("The Adventures of Sherlock Holmes");
        // The IME search action runs the query, just as the keyboard's search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobSession.settle();
        JobSession.clickRow(JobSession.withText(JobSession.secondary(search).getView(), "The Adventures of Sherlock Holmes"));
        View borrow = null;
        // The loan button may appear only after the detail loads, so this settles one step at a
        // time, up to 200 times. If it never appears, borrow stays null and the click below fails.
        for (int i = 0; i < 200 && borrow == null; i++) {
            JobSession.settle(1);
            borrow = JobSession.find(JobSession.secondary(search).getView(), v -> v.getId() == R.id.btnLoan);
        }
        borrow.performClick();
        JobSession.settle(60);
        Fragment shown = JobSession.shown(main);
        // After a borrow the app must switch to the bookshelf fragment, and that shelf must list
        // the new title.
        assertTrue(String.valueOf(shown), shown instanceof LibraryFragment);
        String loans = JobSession.texts(shown.getView()).toString();
        assertTrue(loans, loans.contains("The Adventures of Sherlock Holmes"));
    }

    /**
     * Plain GET on the local server with no token header; returns "code body", with an empty body
     * for any status but 200. HttpURLConnection caches the response code, so the second
     * getResponseCode makes no new request.
     */
    static String get(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080" + path).openConnection();
        return c.getResponseCode() + " " + (c.getResponseCode() == 200 ? IOUtils.toString(c.getInputStream(), StandardCharsets.UTF_8) : "");
    }
}
