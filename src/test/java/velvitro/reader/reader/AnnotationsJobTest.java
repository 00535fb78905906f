package velvitro.reader.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.readium.bridge.ReadiumJsBridge;

/** Job 23: highlight a selection in an EPUB; the annotation goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationsJobTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aYellowHighlightOfTheSelectionIsStoredOnTheServer() throws Exception {
        MainActivity main = Reading.logIn("2000001", "reader1");
        Book2 loan = Reading.borrowAndDownload(main, "100002");
        ReaderViewActivity reader = Reading.open(main, loan).get();
        ShadowWebView page = shadowOf((WebView) reader.findViewById(R.id.webview_readium));
        ReadiumJsBridge bridge = (ReadiumJsBridge) page.getJavascriptInterface("Android");
        bridge.eventPaginationChangeEvent(
                "{\"idref\":\"c1\",\"cfiRef\":\"/4/2/4\",\"href\":\"chapter1.xhtml\",\"spineItemIndex\":0,"
                        + "\"spineItemPageIndex\":0,\"spineItemPageCount\":3}",
                "{\"contentCFI\":\"/4/2/4\"}", "{\"contentCFI\":\"/4/2/8\"}");
        Reading.settle(20);

        // The floating menu's yellow button, then the page answers the highlight script.
        reader.showRootedDialog().getContainerItemView().getSelectedTextController().showDefinition(HighlightColor.HIGHLIGHT_YELLOW);
        Reading.settle(20);
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"CFI\":\"epubcfi(/6/4!/4/2/4,/1:0,/1:7)\",\"id\":\"42\",\"selectedText\":\"Emma is\",\"type\":\"highlight-yellow\"}");
        Reading.settle(60);

        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/base/annotations/v2/NSW01/1001/"
                + loan.getCompositeId()).openConnection();
        c.setRequestProperty("Api-Token", String.valueOf(velvitro.reader.utils.AppPreferences.getInstance().getAppServiceToken()));
        String stored = org.apache.commons.io.IOUtils.toString(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("\"selectedText\":\"Emma is\"") && stored.contains("\"color\":\"highlight-yellow\"")
                && stored.contains("\"locationCfi\":\"epubcfi(/6/4!/4/2/4,/1:0,/1:7)\""));
    }
}
