/*
 * Holds the reading steps the job tests share. borrowAndDownload borrows through the title's
 * detail fragment, syncs and downloads with its own LibraryModelImpl, and waits by settling in
 * bounded loops. open or openFromBookshelf then builds the reader activity from the intent the app
 * started. pageOpened, and highlight after it, replay the calls the reader page makes through its
 * "Android" bridge, and highlight needs a page already opened. get reads server state back with
 * the app's token.
 */
package velvitro.reader.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.reader.readium.bridge.ReadiumJsBridge;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.view.RecordInfoFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.download.DownloadProgress;

/** The reading steps on top of JobSession: borrows a title from its detail, downloads it as the bookshelf does and opens the reader. */
final class Reading {

    private Reading() {
    }

    /** Borrows from the title's detail, syncs the loans and downloads the book; the stored loan. */
    static Book2 borrowAndDownload(MainActivity main, String recordId) throws InterruptedException {
        // Shows the title's detail, then searches every top-level fragment tree for the detail
        // fragment, since it may sit inside a child fragment.
        main.showRecordByKey(recordId, RegisterScreenType.CATALOG);
        JobSession.settle(60);
        RecordInfoFragment info = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            info = info != null ? info : find(f);
        }
        // If no detail fragment was found, info is null and this line fails.
        info.getView().findViewById(R.id.btnLoan).performClick();
        JobSession.settle(60);
        LibraryModelImpl model = new LibraryModelImpl();
        // The callbacks can only set the flag through a final holder, so an AtomicReference is
        // used. Error and completion both end the wait, so a failed sync still reaches getBook.
        AtomicReference<Boolean> synced = new AtomicReference<>(false);
        model.syncLibrary(new LibraryModel.SyncCallback() {
            @Override public void onStart() { }
            @Override public void onError(String type) { synced.set(true); }
            @Override public void onSuccess(Book2 book) { }
            @Override public void onComplete() { synced.set(true); }
        });
        // At most 200 single settles. A sync that never reports leaves the loan list as it stood.
        for (int i = 0; i < 200 && !synced.get(); i++) {
            JobSession.settle(1);
        }
        Book2 loan = model.getBook(recordId);
        AtomicReference<String> path = new AtomicReference<>();
        model.downloadBook(loan, new LibraryModel.DownloadCallback() {
            @Override public void onProgress(DownloadProgress info) { }
            @Override public void onError(String type) { path.set("error " + type); }
            @Override public void onComplete(String downloadUrl) { path.set(downloadUrl); }
        });
        // The download gets up to 400 settles. The path is either the download URL or "error "
        // plus the type.
        for (int i = 0; i < 400 && path.get() == null; i++) {
            JobSession.settle(1);
        }
        // A timeout leaves null and an error starts with "error"; both fail the test here rather
        // than later in the reader.
        if (path.get() == null || path.get().startsWith("error")) {
            throw new AssertionError("download: " + path.get());
        }
        // The loan is read again after the download so the caller gets what the download stored,
        // including the file that open passes on.
        return model.getBook(recordId);
    }

    /** Opens the reader as the bookshelf does, through ReaderIntent. */
    static ActivityController<ReaderViewActivity> open(MainActivity main, Book2 loan) throws InterruptedException {
        // ReaderIntent only records the start on the shadowed MainActivity. The activity is built
        // from that recorded intent, and setup drives it through create, start and resume.
        new ReaderIntent(main, loan, loan.getFile().getAbsolutePath()).launch();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<ReaderViewActivity> reader = Robolectric.buildActivity(ReaderViewActivity.class, started).setup();
        JobSession.settle(80);
        return reader;
    }

    /**
     * Taps the bookshelf's first (downloaded) loan, as a user does; opens the reader the bookshelf
     * starts, past the questionnaire a new patron is shown first.
     */
    static ActivityController<ReaderViewActivity> openFromBookshelf(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.library_list);
        // Without a layout pass the bookshelf list has no rows to tap.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        JobSession.tapFirstLoan(main);
        ActivityController<ReaderViewActivity> reader = Robolectric.buildActivity(ReaderViewActivity.class,
                JobSession.started(main, ReaderViewActivity.class)).setup();
        JobSession.settle(80);
        return reader;
    }

    /**
     * The calls the reader page makes through its "Android" bridge once the book is open (see
     * cloud-reader-lite's openBook): the book's language, a reflowable book without media overlays, its spine.
     */
    static ReadiumJsBridge pageOpened(ReaderViewActivity reader) throws InterruptedException {
        // The reader activity registers its bridge on the web view under "Android"; the shadow
        // hands back that object.
        ReadiumJsBridge bridge = (ReadiumJsBridge) shadowOf((WebView) reader.findViewById(R.id.webview_readium))
                .getJavascriptInterface("Android");
        bridge.notifyMetaData("{\"language\":\"en\",\"title\":\"Emma\"}");
        bridge.notifyIsFixedLayout(false);
        bridge.isMediaAvailable(false);
        // Two spine items, chapter1 and chapter2, are sent as one JSON array.
        bridge.providerSpineItems("[" + spineItem(1) + "," + spineItem(2) + "]");
        JobSession.settle(10);
        return bridge;
    }

    /**
     * Builds one spine item's JSON with a zero-based index. For example, spineItem(2) gives idref
     * "chapter2", href "chapter2.xhtml", index 1 and title "Chapter 2", with empty CFIs.
     */
    private static String spineItem(int i) {
        return "{\"idref\":\"chapter" + i + "\",\"href\":\"chapter" + i + ".xhtml\",\"cfi\":\"\",\"index\":" + (i - 1)
                + ",\"title\":\"Chapter " + i + "\",\"hrefs\":[{\"cfi\":{\"contentCFI\":\"\"},\"id\":\"\",\"href\":\"chapter" + i + ".xhtml\"}]}";
    }

    /** Selects the start of chapter 1 and presses the floating menu's yellow button; the page answers the highlight script. */
    static void highlight(ReaderViewActivity reader) throws InterruptedException {
        ShadowWebView page = shadowOf((WebView) reader.findViewById(R.id.webview_readium));
        ReadiumJsBridge bridge = (ReadiumJsBridge) page.getJavascriptInterface("Android");
        // Puts the reader on the first page of chapter1, so the selection and highlight below
        // belong to that chapter.
        bridge.eventPaginationChangeEvent(
                "{\"idref\":\"chapter1\",\"cfiRef\":\"/4/2/4\",\"href\":\"chapter1.xhtml\",\"spineItemIndex\":0,"
                        + "\"spineItemPageIndex\":0,\"spineItemPageCount\":3}",
                "{\"contentCFI\":\"/4/2/4\"}", "{\"contentCFI\":\"/4/2/8\"}");
        JobSession.settle(20);
        // A selection rectangle 120 by 40 at (100, 300) opens the floating colour menu.
        bridge.notifySelectionChanged("{\"height\":40,\"width\":120,\"top\":300,\"bottom\":340,\"left\":100,\"right\":220,\"x\":100,\"y\":300}");
        JobSession.settle(20);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selected_color_yellow).performClick();
        JobSession.settle(20);
        // Answers the highlight script as the page would, with id "42", the CFI and the text "Emma
        // is"; other tests match against these values.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"CFI\":\"epubcfi(/6/4!/4/2/4,/1:0,/1:7)\",\"id\":\"42\",\"selectedText\":\"Emma is\",\"type\":\"highlight-yellow\"}");
        JobSession.settle(60);
    }

    /** GET on the stand-in server with the app service token: "code body". */
    static String get(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080" + path).openConnection();
        // String.valueOf sends "null" when no token is stored, instead of throwing.
        c.setRequestProperty("Api-Token", String.valueOf(AppPreferences.getInstance().getAppServiceToken()));
        return c.getResponseCode() + " " + (c.getResponseCode() == 200
                ? org.apache.commons.io.IOUtils.toString(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8) : "");
    }

    /**
     * Depth-first search of a fragment and its child fragments that returns the first
     * RecordInfoFragment met, or null. Once one is found, the ternary stops further descent.
     */
    private static RecordInfoFragment find(androidx.fragment.app.Fragment root) {
        RecordInfoFragment found = root instanceof RecordInfoFragment ? (RecordInfoFragment) root : null;
        for (androidx.fragment.app.Fragment child : root.getChildFragmentManager().getFragments()) {
            found = found != null ? found : find(child);
        }
        return found;
    }

}
