/*
 * Presenter between the Readium web reader and the container view. It receives the reader's
 * callbacks for pagination, selection, media overlays and loading, keeps the current page in a
 * ReadiumPageInfo, and turns each settled page change into a saved last-reading record, a
 * statistics update, a bookmark icon state, the chapter's annotation list and a progress value.
 * Books without a local copy are streamed: missing chapter files are downloaded as zip archives,
 * opened through the content source, and the next chapter is prefetched. A seek by book fraction
 * takes two steps: seekToProgress opens the target chapter and stores a fraction, then later
 * pagination events jump to the page and confirm it.
 */
package velvitro.reader.reader.readium.presenter;

import android.net.Uri;

import es.velvitro.nswales.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import timber.log.Timber;
import velvitro.reader.base.view.App;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.reader.base.book.BookReader;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.data.SettingsRepository;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.readium.annotations.AnnotationRepository;
import velvitro.reader.reader.readium.bridge.ReadiumEventListener;
import velvitro.reader.reader.readium.model.ReadiumElement;
import velvitro.reader.reader.readium.model.ReadiumPageInfo;
import velvitro.reader.reader.readium.model.SelectionRange;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.reader.selectedText.presenter.SelectedTextPresenter;
import velvitro.reader.reader.selectedText.view.SelectedTextContractView;
import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.network.download.DownloadProgress;

public class ReadiumPresenter implements ReadiumEventListener, SelectedTextContractView {


    private final ContainerReaderView view;
    private final AnnotationRepository annotationRepository;
    private final LibraryModelImpl libraryRepository;
    private final SelectedTextPresenter selectedTextPresenter;
    private final SettingsRepository navigationBarRepository;
    private final ReadingStatisticsTracker statisticsTracker;
    /**
     * True while a chapter download started by loadResource is running; it blocks a second
     * download and holds back onPageLoaded.
     */
    private boolean resourceLoading;
    /**
     * Empty means the current action applies to a new text selection; otherwise it holds the id of
     * the highlight the user tapped.
     */
    private String selectedAnnotationId = "";
    /**
     * Decided once at construction; when false, each settled page change prefetches the following
     * chapter.
     */
    private final boolean hasLocalCopy;
    /**
     * Chapters whose download failed; entries are only ever added.
     */
    private ArrayList<BookStream> failedResources;
    private List<ReadiumElement> decorations;
    private boolean mediaAvailable;
    private boolean fixedLayout;
    /**
     * The book path fills the placeholder; the second form also passes a goto JSON with the spine
     * idref and element CFI, so the reader opens at a saved spot.
     */
    private final String baseUrlFormat = "file:///android_asset/cloud-reader-lite/index.html?epub=file://%s";
    private final String cfiUrlFormat = "file:///android_asset/cloud-reader-lite/index.html?epub=file://%s&goto={\"idref\":\"%s\",\"elementCfi\":\"%s\"}";
    private ReadiumPageInfo position;
    /**
     * Last selection corner; -1 means none, so the next selection counts as changed.
     */
    private int lastSelectionLeft = -1;
    private int lastSelectionTop = -1;
    /**
     * Fraction of the target chapter where a pending seek should land, from 0 up to just below 1;
     * any negative value means no seek is pending.
     */
    private double resourceProgress = -1.0d;
    private String language;
    private BookReader bookContent;
    /**
     * Sub-page last requested for a pending seek, or -1 when none; the next pagination event
     * compares against it to tell whether the jump has landed.
     */
    private int lastSeekPage = -1;
    /**
     * Start CFI of the last saved reading, used to tell the library whether the location moved.
     */
    private String lastLocation = "";
    private boolean loaded = false;
    private final String bookId;
    private boolean skipNextUpdate;

    public ReadiumPresenter(ContainerReaderView container, BookReader book) {
        view = container;
        bookContent = book;
        position = new ReadiumPageInfo();
        annotationRepository = new AnnotationRepository();
        libraryRepository = new LibraryModelImpl();
        selectedTextPresenter = new SelectedTextPresenter(view.getSelectedTextListener());
        navigationBarRepository = new SettingsRepository();
        statisticsTracker = new ReadingStatisticsTracker();
        bookId = bookContent.getBookId();
        skipNextUpdate = false;
        hasLocalCopy = libraryRepository.findDownloadedFile(bookId) != null;
        failedResources = new ArrayList<>();
    }

    /**
     * Remembers which highlight was tapped so that the later color, note and remove actions target
     * it, then opens the menu at the last touch position.
     */
    @Override
    public void onHighlightClicked(String annotationId, String cfi) {
        this.selectedAnnotationId = annotationId;
        view.showHighlightMenu(
                annotationRepository.getHighlightColor(bookId, annotationId),
                (int) view.getLastTouchEvent().getY(),
                (int) view.getLastTouchEvent().getY()
        );
    }

    @Override
    public void setStartCfi(String value) {
        position.setStartCfi(value);
    }

    @Override
    public void setEndCfi(String value) {
        position.setEndCfi(value);
    }

    @Override
    public void onInternalLinkClicked(String url) {
        // Only links into the local book, which use the file scheme, switch the view into its
        // loading state.
        String scheme = Uri.parse(url).getScheme();
        if (scheme.equalsIgnoreCase("file")) {
            view.prepareReader();
        }
    }

    @Override
    public void setMediaAvailable(boolean available) {
        mediaAvailable = available;
        this.view.getPlaybackControls().setMediaOverlayAvailable(available);
        // The media overlay is disabled only when media becomes unavailable in a reflowable book.
        if (!available && !fixedLayout) {
            this.view.getPlaybackControls().disableMediaOverlay();
        }
    }

    public boolean isMediaAvailable() {
        return mediaAvailable;
    }

    @Override
    public void setSpineItems(ArrayList<Chapter> topLocation) {
        bookContent.setNavigationItems(topLocation);
    }

    @Override
    public void onReadiumReady() {
        view.applyReadingTheme(new PageStyle(this.navigationBarRepository.getOrCreateSetting(bookId)));
        view.onContentLoaded();
    }

    @Override
    public void onDocumentLoaded() {
        view.onDocumentLoaded();
    }

    @Override
    public void onSelectionChanged(SelectionRange range) {
        Timber.d(range.toString());
        // Changed is true when the selection's left or top moved since the last event; after
        // resetSelectionPosition, any real selection counts as changed.
        boolean changed = lastSelectionLeft != range.getLeft() || lastSelectionTop != range.getTop();
        lastSelectionLeft = range.getLeft();
        lastSelectionTop = range.getTop();

        view.onTextSelected(range, changed);
    }

    @Override
    public void setFixedLayout(boolean enabled) {
        fixedLayout = enabled;
        view.setFixedLayout(enabled);
    }

    @Override
    public void onMediaStatusChanged(boolean status) {
        view.getPlaybackControls().setMediaOverlayPlaying(status);
    }

    @Override
    public void setReadiumElements(List<ReadiumElement> elements) {
        decorations = elements;
        view.setReadiumItems(elements);
    }

    @Override
    public void setLanguage(String language) {
        // Keeps a two-letter code, so "en-US" becomes "en"; lookUpWord later passes it to both
        // searches.
        if (language.length() > 2) language = language.substring(0, 2);
        view.setLanguage(language);
        this.language = language;
    }

    @Override
    public void onInspectReadium() {
        view.finishReader();
    }

    @Override
    public void onDocumentLoadStart() {
        view.prepareReader();
    }

    public void onFileRequested(String filePath) {
        // Strips the file URL prefix to get a file-system path.
        File current = new File(filePath.replace("file:///", ""));

        // Only files that belong to the book and are not yet on disk are fetched.
        if (!current.exists() && bookContent.containsFile(current)) {
            // For example, with the full book directory /books and a request for
            // /books/123/OEBPS/ch1.xhtml, removing the directory leaves 123/OEBPS/ch1.xhtml, and
            // cutting before the first slash gives /OEBPS/ch1.xhtml, the href passed to
            // loadResource.
            String fixPath = current.getAbsolutePath().replace(AppDirectories.getFullBookDir().getAbsolutePath() + File.separator, "");
            fixPath = fixPath.substring(fixPath.indexOf("/"));

            loadResource(fixPath);
        }
    }

    private void cacheResource(String href) {
        // Prefetches the chapter after href; an empty id means there is none.
        String streamId = bookContent.getNextChapter(href);
        if (!streamId.isEmpty()) {
            // Adds a leading separator, so OEBPS/ch2.xhtml becomes /OEBPS/ch2.xhtml, before the
            // local lookup; the download starts only when no file of that name is found.
            if (!streamId.startsWith("/"))
                streamId = File.separator + streamId;

            if (AppUtils.findFileByName(streamId) == null)
                bookContent.downloadChapter(streamId);
        }
    }

    public boolean isResourceLoading() {
        return resourceLoading;
    }

    public void stopTracking() {
        statisticsTracker.sendSavedLocator();
    }

    public void startTracking() {
        statisticsTracker.updateSavedLocator(true);
    }

    @Override
    public void onPaginationChanged(
            String idRef,
            String cfi,
            String href,
            int spineIndex,
            int pageIndex,
            int pageCount) {

        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }
        // The whole page state is replaced from the event before anything reads it.
        position.setIdref(idRef);
        position.setCfi(cfi);
        position.setHref(href);
        position.setSpineIndex(spineIndex);
        position.setPageIndex(pageIndex);
        position.setPageCount(pageCount);

        if (hasResourceProgress()) {
            // a pending seek inside the chapter is applied before the position is stored
            int subPage = (int)(resourceProgress * (double)position.getPageCount());
            // With resourceProgress 0.5 and page count 10, subPage is 5. A new value is only
            // shown, and the event ends without saving. When the same value repeats, the seek is
            // cleared and the position is stored.
            if (subPage != lastSeekPage) {
                lastSeekPage = subPage;
                // Returning here leaves the position updated in memory but unsaved, so the
                // intermediate page never reaches last reading or statistics.
                view.openSpineItemPage(position.getIdref(), subPage);
                return;
            }
            lastSeekPage = -1;

            resourceProgress = -1.0d;
            view.onPageLoaded();

        }
        else {
            view.onPageLoaded();
        }

        // Order after a settled page: save the last reading and statistics, update the bookmark
        // icon and annotation list, prefetch when streaming, then push progress to the view.
        saveLastReading(position);
        // Statistics use the book's library record id together with the new position.
        statisticsTracker.onLocatorChanged(libraryRepository.getBook(bookId).getRecordId(), bookContent.getBookId(), position);

        updateAnnotationButtons();

        refreshPage();

        if (!hasLocalCopy)
            cacheResource(position.getHref());

        updateProgress(position);
    }

    public boolean hasResourceProgress() {
        return resourceProgress >= 0.0d;
    }

    @Override
    public void onStartLoading() {
        view.prepareReader();
    }

    @Override
    public void onEndLoading() {
        if(skipNextUpdate) {

            LastReading lr = libraryRepository.getLastReading(bookId);
            if(lr != null && lr.getProgress() > 0) {
                view.openCfi(lr.getHref(), lr.getContentCfi());
                return;
            }
        }

        // onPageLoaded is held back while a seek is pending or a chapter is downloading.
        if (resourceProgress >= 0.0d ||  resourceLoading) return;

        view.onPageLoaded();
    }

    private void updateAnnotationButtons() {
        // The bookmark icon shows when a stored annotation matches the chapter idref and the
        // page's start and end CFIs.
        boolean highlighted = annotationRepository.hasAnnotation(
                bookId,
                position.getIdref(),
                position.getStartCfi(),
                position.getEndCfi());

        if (highlighted) {
            view.showBookmark();
        } else {
            view.hideBookmark();
        }
    }

    @Override
    public void highlightSelection(HighlightColor highlightColor) {
        AnalyticsTracker.getInstance().logEvent("reader_insert_annotations");
        // With no tapped highlight, the color applies to the current selection as a new highlight;
        // otherwise the tapped highlight is recolored. The selection id is cleared afterwards
        // either way.
        if (selectedAnnotationId.isEmpty()) {
             view.addSelectionHighlight(highlightColor, "");
        } else {
             view.updateHighlight(selectedAnnotationId, highlightColor, null);
        }
        selectedAnnotationId = "";
    }

    @Override
    public void openNoteEditor() {
        // Loads the stored note of the tapped highlight into the editor.
        String existing = annotationRepository.getNote(bookId, selectedAnnotationId);
        view.showNoteEditor(existing);
    }

    @Override
    public void saveNote(String note) {
        AnalyticsTracker.getInstance().logEvent("reader_save_annotations");
        // Without a tapped highlight, the note creates a yellow highlight on the selection; with
        // one, only the stored note changes. selectedAnnotationId is left as it is.
        if (selectedAnnotationId.isEmpty()) {
            view.addSelectionHighlight(HighlightColor.HIGHLIGHT_YELLOW, note);
        } else {
            annotationRepository.updateNote(bookId, selectedAnnotationId, note);
        }

    }

    @Override
    public void removeSelectedHighlight() {
        if (!selectedAnnotationId.isEmpty()) {
            view.removeHighlight(selectedAnnotationId);
        }
        selectedAnnotationId = "";
    }

    @Override
    public void clearSelectedText() {
        selectedAnnotationId = "";
    }

    /**
     * Stores the annotation JSON under the current chapter, then resends the chapter's annotation
     * list so the page shows the change.
     */
    public void saveAnnotationPosition(String json, boolean bookmark, boolean remove, String note) {
        annotationRepository.saveAnnotation(bookId,
                position.getIdref(), json, bookmark, remove, note);
        refreshPage();
    }

    private void refreshPage() {
        Timber.d("refreshPage");
        view.setAnnotationList(
                annotationRepository.getAnnotations(bookContent.getBookId(), position.getIdref()));
    }

    /**
     * The record stores the spine idref as href along with the start CFI; buildUrl later turns
     * these into the goto parameters.
     */
    private void saveLastReading(ReadiumPageInfo position) {
        LastReading information = new LastReading();
        information.setBookId(bookId);
        information.setContentCfi(position.getStartCfi());
        information.setDateLastRead(System.currentTimeMillis());
        information.setHref(position.getIdref());
        information.setProgress(computeGlobalProgress(position));

        // The flag is true only when the start CFI differs, ignoring case, from the one saved
        // before.
        libraryRepository.saveLastReading(information, !lastLocation.equalsIgnoreCase(position.getStartCfi()));
        lastLocation = position.getStartCfi();
    }

    public void removeBookmark() {
        annotationRepository.removeAnnotation(bookId,
                position.getIdref(),
                position.getStartCfi(),
                position.getEndCfi());
    }

    public void insertBookmark() {
        AnalyticsTracker.getInstance().logEvent("reader_insert_bookmark");
        annotationRepository.createAnnotation(bookId, position.getStartCfi(), position.getIdref());
    }

    public void lookUpWord(String selectedText) {
        selectedTextPresenter.searchWikipedia(language, selectedText);
        selectedTextPresenter.searchWiktionary(language, selectedText);
    }

    public void openPosition() {

        view.openCfi(position.getIdref(), position.getStartCfi());
    }

    /**
     * Without a saved href or CFI the book opens at its default start; otherwise it opens at the
     * saved position.
     */
    public String buildUrl() {
        LastReading where = libraryRepository.getLastReading(bookId);

        if(where.getHref().isEmpty() || where.getContentCfi().isEmpty())
            return String.format(baseUrlFormat, bookContent.getBookPath());
        else
            return String.format(cfiUrlFormat, bookContent.getBookPath(), where.getHref(), where.getContentCfi());
    }

    /**
     * Percent of the whole book: the shares of chapters before the current one are summed, then
     * the current chapter's share is scaled by page index over page count. Shares 0.2, 0.3 and 0.5
     * with the reader on page index 2 of 4 in the second chapter give (0.2 + 0.3 × 0.5) × 100 =
     * 35. A href not found in the chapter list gives 0.
     */
    private double computeGlobalProgress(ReadiumPageInfo position) {

        double accumulated = 0.0d;
        for (BookStream chapter : bookContent.getChapters()) {
            if (chapter == null)
                continue;

            if (chapter.getHref().equalsIgnoreCase(position.getHref())) {
                return (accumulated + (chapter.getPctOverTotal() * (position.getPageIndex() / (double)position.getPageCount()))) * 100.0d;
            }

            accumulated += chapter.getPctOverTotal();
        }

        return 0.0d;
    }

    @Override
    public void resetSelectionPosition() {
        lastSelectionLeft = -1;
        lastSelectionTop = -1;
    }

    /**
     * Same sum as computeGlobalProgress, but over the view's content source, skipping chapters
     * without an href, and truncated to int for the progress bar; nothing is sent when the href is
     * not found.
     */
    private void updateProgress(ReadiumPageInfo position) {
        double accumulated = 0.0d;
        for (BookStream chapter : view.getContentSource().getChapters()) {
            if (chapter == null)
                continue;

            if (chapter.getHref() != null && chapter.getHref().equalsIgnoreCase(position.getHref())) {

                view.setPageProgress(
                        position.getPageIndex(),
                        position.getPageCount(),
                        (int)((accumulated + (chapter.getPctOverTotal() * (position.getPageIndex() / (double)position.getPageCount()))) * 100.0d)
                );
                return;
            }

            accumulated += chapter.getPctOverTotal();
        }
    }

    /**
     * value is a book fraction on the same scale as the chapter shares. With shares 0.2, 0.3 and
     * 0.5 and value 0.35, the first chapter ends at 0.2 and the second reaches 0.5, so
     * resourceProgress becomes (0.35 − 0.2) / 0.3 = 0.5 and the second chapter opens;
     * onPaginationChanged then picks the page.
     */
    public void seekToProgress(double value) {

        double accumulated = 0.0d;
        for (int i = 0; i < view.getContentSource().getChapters().size(); i++) {
            BookStream chapter = view.getContentSource().getChapters().get(i);
            if (chapter == null)
                continue;

            // The last chapter is taken even if the running sum never reaches value.
            if(i == view.getContentSource().getChapters().size() - 1 || accumulated + chapter.getPctOverTotal() >= value) {
                resourceProgress = (value - accumulated) / chapter.getPctOverTotal();
                // keep the target inside the chapter
                resourceProgress = resourceProgress >= 1.0d ? 0.9999999d : resourceProgress;
                // With the clamp, a target of 1.0 in a 10-page chapter gives sub-page 9, the last
                // page, rather than 10.
                view.openCfi(chapter.getStreamId(), chapter.getHref());
                return;
            }

            accumulated += chapter.getPctOverTotal();
        }

    }

    public boolean isFirstPage() {
        return position != null && position.getPageIndex() == 0 && position.getSpineIndex() > 0;
    }

    public boolean isLastPage() {
        // Last page of the current chapter, judged from the stored index and count.
        return position != null && position.getPageIndex() == position.getPageCount() - 1;
    }

    /**
     * Either opens the chapter's archive from disk or starts a single download; resourceLoading
     * keeps repeated requests from starting parallel downloads while one is running.
     */
    private void loadResource(String href) {
        Timber.d("processCacheBookResourceAndNavigate %s", href);
        BookStream chapter = bookContent.findChapter(href);
        if(chapter == null)
            return;

        String streamId = chapter.getStreamId();
        File downloaded = libraryRepository.getLocalFile(bookId, streamId);
        // A local file counts only if it opens as a zip, so a partial download is fetched again.
        if (isValidZip(downloaded)) {
            this.view.getContentSource().openArchive(downloaded.getAbsolutePath(), href);
            resourceLoading = false;
        } else if (!resourceLoading) {
            resourceLoading = true;

            view.showProgressText(String.format(App.getStringResource(R.string.STRING_READER_LOADING_CHAPTER), findChapterTitle(streamId)));
            libraryRepository.downloadStreamFile(bookId, streamId, new LibraryModel.DownloadCallback() {
                @Override
                public void onProgress(DownloadProgress progress) {
                    view.showLoadingProgress(progress.getPercent());
                }

                @Override
                public void onError(String msg) {
                    // The failed chapter is recorded and the user sees an error text; the reset is
                    // run on the UI thread because it makes the view reload its content.
                    failedResources.add(chapter);
                    view.showProgressText(App.getStringResource(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE));

                    App.getCurrentActivity().runOnUiThread(() -> resetLoadingState());
                }

                private void resetLoadingState() {
                    // Dropping a pending seek here stops onEndLoading from holding back
                    // onPageLoaded afterwards.
                    resourceProgress = -1.0d;
                    view.loadBookContent();
                    resourceLoading = false;
                }

                @Override
                public void onComplete(String absolutePath) {
                    // Re-entering loadResource finds the new archive and opens it, which clears
                    // resourceLoading; if the archive still fails to open, the flag stays true and
                    // the reset below reloads the content.
                    loadResource(href);
                    if (resourceLoading)
                        App.getCurrentActivity().runOnUiThread(() -> resetLoadingState());
                }
            });
        }
    }

    /**
     * Title of the navigation item whose idref matches the stream id, ignoring case; empty when
     * none matches.
     */
    private String findChapterTitle(String streamId) {
        for(Chapter entry: bookContent.getNavigationItems()){
            if(entry.getIdRef().equalsIgnoreCase(streamId))
                return entry.getTitle();
        }
        return "";
    }

    private boolean isValidZip(File downloaded) {
        if (downloaded != null && downloaded.exists()) {
            // opening the archive fails for corrupt or partial downloads
            try (ZipFile zipFile = new ZipFile(downloaded.getAbsoluteFile())) {
                // A successful open followed by listing the entries is the whole check;
                // try-with-resources closes the archive.
                zipFile.entries();
                return true;
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        return false;
    }

    public InputStream openResourceStream(String url) {
        return view.getContentSource().openStream(url);
    }

    /**
     * True on the last page of the last chapter in the list, with chapters compared by href.
     */
    public boolean isAtBookEnd() {
        int streamsCount = bookContent.getChapters().size();
        if (streamsCount > 0) {
            BookStream filename = bookContent.getChapters().get(streamsCount-1);
            return isLastPage() && filename != null && filename.getHref().equalsIgnoreCase(position.getHref());
        }
        return false;
    }

    /**
     * Same check as isAtBookEnd, made against the first chapter and combined with isFirstPage.
     */
    public boolean isAtBookStart() {
        int streamsCount = bookContent.getChapters().size();
        if (streamsCount > 0) {
            BookStream filename = bookContent.getChapters().get(0);
            return isFirstPage() && filename != null && filename.getHref().equalsIgnoreCase(position.getHref());
        }
        return false;
    }
}
