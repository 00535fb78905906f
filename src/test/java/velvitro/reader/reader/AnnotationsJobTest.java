/*
 * Runs highlight annotations end to end under Robolectric and checks each step against the
 * annotation records the local HTTP server returns. Both tests log in, borrow and download the
 * same title, and replay the page's bridge calls through Reading before they act. The private
 * helpers play the user's gestures: recolourGreen replays a tap on the highlight and the page's
 * answer, filter sets the list's highlight checkbox, and row lays out the list so its first row
 * exists. JobSession.settle between steps lets queued work and server round trips finish before
 * the next assertion reads their result.
 */
package velvitro.reader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.annotations.view.AnnotationsExportFragment;
import velvitro.reader.reader.annotations.view.AnnotationsViewFragment;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.readium.bridge.ReadiumJsBridge;

/** Job 23: highlight a selection in an EPUB and recolour it; in the list, add a note, export, filter, delete; the server follows. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationsJobTest {

    /**
     * As a JUnit rule it wraps each test method; what the server stores is read back with
     * Reading.get.
     */
    @Rule
    public final JobSession.Server server = new JobSession.Server("device-reader");

    @Test
    public void aYellowHighlightOfTheSelectionIsStoredOnTheServerAndRecolouredGreen() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Book2 loan = Reading.borrowAndDownload(main, "100002");
        ReaderViewActivity reader = Reading.open(main, loan).get();
        Reading.pageOpened(reader);
        // This loan's annotation records on the server. Reading.get prefixes the body with the
        // status code, so "200 []" below means the request worked and no record is left.
        String annotations = "/base/annotations/v2/NSW01/1001/" + loan.getCompositeId();

        Reading.highlight(reader);

        String stored = Reading.get(annotations);
        // The server must hold the selected text, the colour and the CFI that Reading.highlight's
        // scripted page answer carried.
        assertTrue(stored, stored.contains("\"selectedText\":\"Emma is\"") && stored.contains("\"color\":\"highlight-yellow\"")
                && stored.contains("\"locationCfi\":\"epubcfi(/6/4!/4/2/4,/1:0,/1:7)\""));
        // With the floating menu closed, an edge tap turns the page again.
        reader.getContainerView().onSwipeNext();
        // The last script the web view ran must ask for the next page; settle(10) gives the swipe
        // time to reach it.
        JobSession.settle(10);
        assertTrue(shadowOf((WebView) reader.findViewById(R.id.webview_readium)).getLastEvaluatedJavascript(),
                shadowOf((WebView) reader.findViewById(R.id.webview_readium)).getLastEvaluatedJavascript().contains("scrollToNextPage"));

        recolourGreen(reader);
        stored = Reading.get(annotations);
        // Green present and yellow absent means the yellow record did not survive next to the
        // green one.
        assertTrue(stored, stored.contains("\"color\":\"highlight-green\"") && !stored.contains("highlight-yellow"));
    }

    @Test
    public void inTheListANoteIsSavedExportedToAFileFilteredAndTheHighlightDeleted() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Book2 loan = Reading.borrowAndDownload(main, "100002");
        ReaderViewActivity reader = Reading.open(main, loan).get();
        Reading.pageOpened(reader);
        Reading.highlight(reader);
        String annotations = "/base/annotations/v2/NSW01/1001/" + loan.getCompositeId();

        // The navigation bar's bookmarks button opens the list.
        reader.findViewById(R.id.load_content_bookmarks).performClick();
        JobSession.settle();
        // The fragment is looked up by its class-name tag; if it was added under another tag this
        // is null and the next line fails.
        AnnotationsViewFragment list = (AnnotationsViewFragment) reader.getSupportFragmentManager()
                .findFragmentByTag(AnnotationsViewFragment.class.getName());
        View row = row(list);
        assertEquals("Emma is", ((android.widget.TextView) row.findViewById(R.id.lblSelectedText)).getText().toString());

        // settle(2) lets the note editor show before text is typed into it, and settle(60) lets
        // the save reach the server.
        row.findViewById(R.id.edit_note).performClick();
        JobSession.settle(2);
        ((EditText) row.findViewById(R.id.editNoteText)).setText("Her first line");
        row.findViewById(R.id.save_note).performClick();
        JobSession.settle(60);
        assertTrue(Reading.get(annotations), Reading.get(annotations).contains("\"notes\":\"Her first line\""));
        // Recolouring keeps the note.
        recolourGreen(reader);
        assertTrue(Reading.get(annotations), Reading.get(annotations).contains("\"notes\":\"Her first line\"")
                && Reading.get(annotations).contains("highlight-green"));

        // Export as HTML to the device, the write permission granted as the user does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.export_list));
        JobSession.settle();
        AnnotationsExportFragment export = (AnnotationsExportFragment) reader.getSupportFragmentManager()
                .findFragmentByTag(AnnotationsExportFragment.class.getName());
        // While a file stands where the export folder goes, nothing is written and the dialog stays open.
        File folder = new File(Environment.getExternalStorageDirectory(), reader.getString(R.string.app_name_branding));
        // A plain file under the export folder's name stops the export from making that folder
        // there.
        assertTrue(folder.createNewFile());
        export.getDialog().findViewById(R.id.btnExport).performClick();
        JobSession.settle(10);
        assertTrue(export.getDialog().isShowing());
        // Once the blocking file is removed, the same button must succeed and create the folder.
        assertTrue(folder.delete());
        export.getDialog().findViewById(R.id.btnExport).performClick();
        JobSession.settle(60);
        File[] files = folder.listFiles();
        // Exactly one file is expected, so the first, blocked attempt must have left nothing
        // behind.
        assertEquals(1, files.length);
        String html = FileUtils.readFileToString(files[0], StandardCharsets.UTF_8);
        // The HTML must carry the book's title in bold, its author, the chapter heading, the
        // highlighted text and the note.
        assertTrue(html, html.contains("<strong>Emma</strong>") && html.contains("Jane Austen") && html.contains("<h3>Chapter 1</h3>")
                && html.contains("Emma is") && html.contains("Her first line"));

        // The filter without highlights leaves the list empty; with them, the row comes back.
        filter(list, false);
        // The empty-list view is visible because the filter hides the only entry.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.vwEmptyList).getVisibility());
        filter(list, true);
        // The row is laid out again after the filter change before its remove button is pressed.
        row(list).findViewById(R.id.remove_note).performClick();
        JobSession.settle(60);
        // After the delete the server still answers 200, with an empty list.
        assertEquals("200 []", Reading.get(annotations));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.vwEmptyList).getVisibility());
    }

    /** A tap on the highlight: the page reports it, the floating menu opens; green recolours it. */
    private static void recolourGreen(ReaderViewActivity reader) throws InterruptedException {
        WebView web = reader.findViewById(R.id.webview_readium);
        // A down and an up at the same point, 40 ms apart, make a tap on the page.
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 200, 300, 0));
        ShadowWebView page = shadowOf(web);
        ((ReadiumJsBridge) page.getJavascriptInterface("Android")).eventOnclickSelectionHighlight("42", "epubcfi(/6/4!/4/2/4,/1:0,/1:7)");
        JobSession.settle(10);
        // The newest popup is the floating menu that the reported highlight opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selected_color_green).performClick();
        JobSession.settle(10);
        // Answers the recolour script the way the page does, with the same id and CFI and the
        // green type; settle(60) lets the update reach the server.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"CFI\":\"epubcfi(/6/4!/4/2/4,/1:0,/1:7)\",\"id\":\"42\",\"selectedText\":\"Emma is\",\"type\":\"highlight-green\"}");
        JobSession.settle(60);
    }

    /**
     * Opens the filter dialog from the list's menu, sets the highlight checkbox to the given value
     * and accepts the dialog, so the list refilters before it returns.
     */
    private static void filter(AnnotationsViewFragment list, boolean highlights) throws InterruptedException {
        list.onOptionsItemSelected(new RoboMenuItem(R.id.filter_list));
        JobSession.settle(10);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkAnnotation)).setChecked(highlights);
        JobSession.acceptDialog();
    }

    /**
     * A RecyclerView makes no child views until it is measured and laid out, so this sizes it to
     * 1080 by 1920 and lays it out, then settles and returns its first row. The result is null
     * when the list is empty.
     */
    private static View row(AnnotationsViewFragment list) throws InterruptedException {
        RecyclerView rows = list.getView().findViewById(R.id.bookmarksListView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        JobSession.settle(4);
        return rows.getChildAt(0);
    }
}
