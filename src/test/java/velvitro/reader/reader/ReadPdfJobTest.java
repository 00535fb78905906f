/*
 * Checks reading a borrowed PDF under Robolectric. It asserts the reader chose the PDF container
 * and then turns pages through the container item. After each step it checks the viewer's
 * zero-based page, the position saved on the server, the last-page caption, the bookmark mark, and
 * the contents list.
 */
package velvitro.reader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.navigationContent.view.NavigationContentFragment;
import velvitro.reader.reader.pdfViewer.view.PdfContainerItemView;
import velvitro.reader.reader.pdfViewer.view.PdfReaderViewer;

/** Job 22: read a borrowed PDF, turn its pages; the progress goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class ReadPdfJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-reader");

    @Test
    public void thePdfOpensInThePdfViewAndAPageTurnIsSaved() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Book2 loan = Reading.borrowAndDownload(main, "100014");
        ReaderViewActivity reader = Reading.open(main, loan).get();

        assertTrue(String.valueOf(reader.getContainerView().getContainerItemView()),
                reader.getContainerView().getContainerItemView() instanceof PdfContainerItemView);
        PdfContainerItemView item = (PdfContainerItemView) reader.getContainerView().getContainerItemView();
        PdfReaderViewer pdf = item.getItemView().findViewById(R.id.pdfView);
        assertEquals(3, pdf.getPageCount());
        item.onNextPage();
        JobSession.settle(60);
        // Pages count from 0, so one turn from the first page gives 1.
        assertEquals(1, pdf.getCurrentPage());
        String saved = ReadEpubJobTest.get("/lastReadings/v2/NSW01/1001/" + loan.getCompositeId());
        // For a PDF the saved location is the page index as a string, here "1".
        assertTrue(saved, saved.contains("\"locationCfi\":\"1\""));

        // On the last page the caption says no page is left, at 100 %; a tap on the left edge goes back a page.
        item.onNextPage();
        JobSession.settle(20);
        assertEquals(reader.getString(R.string.STRING_READER_LABEL_LEFT_PROGRESS, 0) + " / 100 %",
                ((TextView) reader.findViewById(R.id.container_reader_page_info)).getText() + " / "
                        + ((TextView) reader.findViewById(R.id.container_reader_page_progress)).getText());
        reader.getContainerView().onSwipePrevious();
        JobSession.settle(20);
        assertEquals(1, pdf.getCurrentPage());

        // The bookmark menu item marks this page; the mark is gone on the next page and back on this one.
        shadowOf(reader).clickMenuItem(R.id.ic_menu_bookmark);
        JobSession.settle(20);
        View mark = reader.findViewById(R.id.readium_bookmark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        item.onNextPage();
        JobSession.settle(20);
        // The mark is hidden with INVISIBLE, not GONE, on a page that has no bookmark.
        assertEquals(View.INVISIBLE, mark.getVisibility());
        reader.getContainerView().onSwipePrevious();
        JobSession.settle(20);
        assertEquals(1, pdf.getCurrentPage());
        assertEquals(View.VISIBLE, mark.getVisibility());

        // The navigation bar's contents button lists the PDF's chapters.
        reader.findViewById(R.id.load_content).performClick();
        JobSession.settle();
        View contents = reader.getSupportFragmentManager().findFragmentByTag(NavigationContentFragment.class.getName()).getView();
        // The contents view is measured and laid out at 480 by 1600 so that its list creates rows
        // whose texts can be read.
        contents.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        contents.layout(0, 0, 480, 1600);
        List<String> texts = JobSession.texts(contents);
        assertTrue(texts.toString(), texts.contains("Chapter 1") && texts.contains("Chapter 3"));
    }
}
