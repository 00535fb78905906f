/*
 * Drives the word-lookup flow of the reader end to end under Robolectric: log in, borrow and
 * download a title, open it, then fake the page's text selection through the JavaScript bridge and
 * the web view's evaluation callback. The first test checks what each page of the selected-word
 * widget's pager loaded and that the translation page's language selector opens a new AlertDialog.
 * The second test repeats the same steps and checks which entry that dialog's list marks as
 * checked. Both tests read page contents through shown(), which takes the last HTML loaded into a
 * pager fragment's dictionary web view.
 */
package velvitro.reader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.readium.bridge.ReadiumJsBridge;

/** Job 24: a word selected in an EPUB is looked up in Wikipedia and Wiktionary and translated through the app service. */
@RunWith(RobolectricTestRunner.class)
public class WordLookUpJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-reader");

    @Test
    public void aSelectedWordShowsItsWikipediaWiktionaryAndTranslationPages() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        // The returned Book2 is the downloaded loan that Reading.open needs on the next line.
        Book2 loan = Reading.borrowAndDownload(main, "100002");
        ReaderViewActivity reader = Reading.open(main, loan).get();

        // The page reports a selection, then answers the app's request for the selected text.
        ReadiumJsBridge bridge = Reading.pageOpened(reader);
        // The shadow lets the test read the last script the app evaluated and invoke its result
        // callback by hand, because Robolectric runs no JavaScript.
        ShadowWebView page = shadowOf((WebView) reader.findViewById(R.id.webview_readium));
        // The rectangle is self-consistent: left 100 to right 220 gives width 120, and top 300 to
        // bottom 340 gives height 40.
        bridge.notifySelectionChanged(
                "{\"height\":40,\"width\":120,\"top\":300,\"bottom\":340,\"left\":100,\"right\":220,\"x\":100,\"y\":300}");
        // The script is used as the failure message, so a failing run prints what was evaluated;
        // containing getSelection() shows the app asked the page for the selected text.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("getSelection()"));
        // evaluateJavascript hands its result back as a JSON value, so a string arrives wrapped in
        // quotes, as here.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"garden\"");
        JobSession.settle(60);

        View widget = reader.findViewById(R.id.widget_selected_word);
        // isShown is true only when the widget and every ancestor are visible.
        assertTrue(widget.isShown());
        ViewPager pager = widget.findViewById(R.id.viewpager_menu_selection);
        // shown() is also the failure message, so a miss prints the page's whole HTML, or
        // "nothing" if no page was loaded.
        assertTrue(shown(pager, 1), shown(pager, 1).contains("A piece of ground where plants are grown."));
        assertTrue(shown(pager, 0), shown(pager, 0).contains("Spanish: jard"));
        // The third page is checked only after the pager is moved to it and settled.
        pager.setCurrentItem(2);
        JobSession.settle(60);
        assertTrue(shown(pager, 2), shown(pager, 2).contains("<h3>garden</h3>"));
        // The translation page's language list opens for the word just looked up.
        Dialog before = ShadowDialog.getLatestDialog();
        ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.selector_language_widget).performClick();
        JobSession.settle(5);
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTranslationLanguageListChecksTheLanguageTranslatedTo() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        ReaderViewActivity reader = Reading.open(main, Reading.borrowAndDownload(main, "100002")).get();
        ReadiumJsBridge bridge = Reading.pageOpened(reader);
        bridge.notifySelectionChanged(
                "{\"height\":40,\"width\":120,\"top\":300,\"bottom\":340,\"left\":100,\"right\":220,\"x\":100,\"y\":300}");
        // The evaluated script is not checked here; the first test covers it.
        shadowOf((WebView) reader.findViewById(R.id.webview_readium)).getLastEvaluatedJavascriptCallback().onReceiveValue("\"garden\"");
        JobSession.settle(60);
        ViewPager pager = reader.findViewById(R.id.widget_selected_word).findViewById(R.id.viewpager_menu_selection);
        pager.setCurrentItem(2);
        JobSession.settle(60);
        ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.selector_language_widget).performClick();
        JobSession.settle(5);
        // The word is translated to English, the first of the languages offered (en, es, fr, de).
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    /** The page that the pager's fragment at position shows in its web view. */
    private static String shown(ViewPager pager, int position) {
        // The fragment is reached through instantiateItem, the same way the tests reach the
        // translation page.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        WebView web = page.getView().findViewById(R.id.id_widget_webview_dictionary);
        // The shadow returns null when loadDataWithBaseURL was never called on this web view,
        // which becomes "nothing".
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
        return data == null ? "nothing" : data.data;
    }
}
