/*
 * Drives PDF reading for one book. It opens the whole downloaded file, or, when that file is
 * absent, the locally stored stream chunk that holds the wanted page; it downloads chunks on
 * demand and prefetches the next one. currentPage and pendingPage are absolute across the book,
 * and toRelativePage and toAbsolutePage convert them to and from page numbers inside the open
 * chunk. The view reports page changes through onPageChanged, which saves progress, updates the
 * progress display and bookmark icon, and extracts page text through a separate Pdfium document
 * that loadPdf opens. open must be called after construction to show the first page.
 */
package velvitro.reader.reader.pdfViewer.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;

import es.velvitro.nswales.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.reader.base.book.BookReader;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.data.SettingsRepository;
import velvitro.reader.reader.navigationBar.view.options.Theme;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.pdfViewer.pages.PageTracker;
import velvitro.reader.reader.pdfViewer.position.PdfPosition;
import velvitro.reader.reader.pdfViewer.view.PdfViewActions;
import velvitro.reader.reader.readium.model.ReadiumElement;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.keystore.KeyStoreManager;
import velvitro.reader.utils.network.download.DownloadProgress;

import org.benjinus.pdfium.PdfiumSDK;

/**
 * Handles all PDF reading actions: loading documents, tracking chapters,
 * saving reading progress and managing bookmarks.
 */
public class PdfPresenter {

    private PdfViewActions view;
    private ContainerReaderView containerView;
    private PageTracker pageTracker;
    private LibraryModelImpl libraryModel;
    private PageStyle pageStyle;
    private ReadingStatisticsTracker statistics;
    private String bookId;
    /**
     * Absolute page index, counted from 0; in chunk mode it is the chunk start plus the page
     * inside the chunk.
     */
    private int currentPage;
    /**
     * Starts as the sum of stream sizes from PageTracker; the view's page count replaces it only
     * when that sum is 0.
     */
    private int totalPages;
    private Book2 book;
    private File pdfFile;
    private List<PdfPosition> pages = new ArrayList<>();
    /**
     * Chunk that holds the current page; set by preparePdf and used as the offset for page
     * conversion.
     */
    private PdfPosition currentPageInfo = null;
    /**
     * loadingPrev and loadingNext block a second chapter request until prepareRender or a download
     * error clears them.
     */
    private boolean loadingPrev;
    private boolean loadingNext;
    /**
     * Absolute page to show on the next render; -1 means none, so prepareRender falls back to the
     * saved page.
     */
    private int pendingPage = -1;
    private boolean suppressNextUpdate = false;
    /**
     * True when no full downloaded file exists, so the presenter reads per-chunk local files
     * instead.
     */
    private boolean fileMissing = false;
    private boolean hasBookmarks = false;
    private List<ReadiumElement> textBlocks;
    private PdfiumSDK pdfium;

    public PdfPresenter(ContainerReaderView containerView, BookReader bookReader) {
        this.view = (PdfViewActions) containerView.getContainerItemView();
        this.containerView = containerView;
        // When Pdfium loads, media overlays are turned off on every device that is not e-ink.
        if (initPdfium()) {
            if (!AppUtils.isEinkDevice()) {
                this.containerView.getPlaybackControls().setMediaOverlayAvailable(false);
            }
        }
        pageTracker = new PageTracker();
        libraryModel = new LibraryModelImpl();
        SettingsRepository repository = new SettingsRepository();
        statistics = new ReadingStatisticsTracker();
        bookId = bookReader.getBookId();
        book = libraryModel.getBook(bookId);
        // The total and the chunk list both come from stored stream sizes and are computed once
        // for this presenter.
        totalPages = pageTracker.getTotalLength(bookId);
        pages = pageTracker.getPageList(bookId);
        pageStyle = new PageStyle(repository.getOrCreateSetting(bookId));
        this.containerView.applyReadingTheme(pageStyle);
    }

    /**
     * Loads the requested page of the PDF and returns the pdf view configurator
     */
    private PDFView.Configurator preparePdf(int position) {
        currentPageInfo = pageTracker.getPageAt(bookId, position);
        pdfFile = libraryModel.findDownloadedFile(bookId);
        fileMissing = pdfFile == null || !pdfFile.exists();
        // fileMissing and currentPageInfo must already be set here, because toRelativePage uses
        // both; for example, absolute page 45 in a chunk starting at 40 becomes page 5.
        currentPage = toRelativePage(position);
        if (fileMissing) {
            // Falls back to the file of the chunk holding the page and starts downloading the
            // following chunk ahead of time.
            pdfFile = libraryModel.getLocalFile(bookId, currentPageInfo.getResourceId());
            prefetchNext(currentPageInfo);
        }
        if (pdfFile != null) {
            PDFView.Configurator configurator = view.openFile(pdfFile);
            // The password is supplied only for encrypted formats; loadPdf applies the same
            // condition to Pdfium.
            if (book.getFormatInfo().isEncrypted()) {
                configurator.password(String.valueOf(KeyStoreManager.getInstance().getReaderKey()));
            }
            return configurator;
        }
        // Null tells loadPdf that the chunk is not on disk and must be downloaded.
        return null;
    }

    private PDFView.Configurator prepareRender() {
        // pendingPage is used once and then reset, together with the loading flags, so later
        // renders use the saved page again.
        int position = pendingPage < 0 ? pageTracker.getSavedPage(bookId) : pendingPage;
        pendingPage = -1;
        loadingNext = false;
        loadingPrev = false;
        return preparePdf(position);
    }

    public void open() {
        loadPdf();
    }

    private void loadPdf() {
        final PDFView.Configurator configurator = prepareRender();
        if (configurator != null) {
            // render works on the view, so it is posted to the main thread's looper.
            new Handler(Looper.getMainLooper()).post(() -> PdfPresenter.this.render(configurator));
        } else {
            // With no local file, the current chunk is downloaded, and loadChapter calls open
            // again once the chunk is on disk.
            loadChapter(currentPageInfo);
        }
        if (initPdfium()) {
            ParcelFileDescriptor fd = null;
            try {
                // Any earlier document is closed first, so a reload through applyPageStyle does
                // not leave two documents open.
                pdfium.closeDocument();
                fd = ParcelFileDescriptor.open(this.pdfFile,
                        ParcelFileDescriptor.MODE_READ_ONLY);
                if (book.getFormatInfo().isEncrypted()) {
                    pdfium.newDocument(fd, String.valueOf(KeyStoreManager.getInstance().getReaderKey()));
                } else {
                    pdfium.newDocument(fd);
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                closeQuietly(fd);
                pdfium = null;
            }
        }
    }

    private static void closeQuietly(ParcelFileDescriptor fd) {
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void render(PDFView.Configurator configurator) {
        // Night mode is on only when the style's background equals the black theme's background,
        // compared ignoring case; defaultPage takes the page relative to the open file.
        configurator.nightMode(pageStyle.getBackgroundColor().equalsIgnoreCase(Theme.BLACK_THEME.getBackgroundColor()))
                .defaultPage(currentPage)
                .load();

    }

    /**
     * Downloads a specific chapter of a streaming PDF and opens it when ready.
     */
    private void loadChapter(final PdfPosition chapter) {
        pdfFile = libraryModel.getLocalFile(bookId, chapter.getResourceId());
        // When a download for this chunk is already running, only the preparing state is shown and
        // no second download starts.
        final boolean processing = libraryModel.getDownloadTasks().containsKey(chapter.getResourceId()) && libraryModel.getDownloadTasks().get(chapter.getResourceId()).isDownloading();
        if (processing) {
            containerView.prepareReader();
        } else {
            if (pdfFile != null) {
                // open re-enters loadPdf, which now finds the chunk through preparePdf and renders
                // pendingPage or the saved page.
                open();
            } else {
                containerView.prepareReader();
                libraryModel.downloadStreamBook(book, chapter.getResourceId(), new LibraryModel.DownloadCallback() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                        containerView.showLoadingProgress(progress.getPercent());
                    }

                    @Override
                    public void onError(String s) {
                        // Clearing the flags and pendingPage lets the user ask for another chapter
                        // after a failed download.
                        loadingNext = loadingPrev = false;
                        pendingPage = -1;
                        updateProgressView();
                        containerView.showReaderError(App.getStringResource(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE));
                        containerView.onPageLoaded();
                    }

                    @Override
                    public void onComplete(String s) {
                        // Calling loadChapter again finds the downloaded file and opens it.
                        loadChapter(chapter);
                    }
                });
            }
        }
    }

    private void prefetchNext(PdfPosition chapter) {
        // Nothing is fetched after the last chunk, a file already on disk is not downloaded again,
        // and no callback is passed.
        if (chapter.getIndex() < pages.size() - 1) {
            PdfPosition nextPage = pages.get(chapter.getIndex() + 1);
            File file = libraryModel.getLocalFile(bookId, nextPage.getResourceId());
            if (file == null || !file.exists()) {
                libraryModel.downloadStreamBook(book, pages.get(chapter.getIndex() + 1).getResourceId(), null);
            }
        }
    }

    public void addBookmark() {
        pageTracker.addBookmark(bookId, currentPage, totalPages);
    }

    public void removeBookmark() {
        pageTracker.removeBookmark(bookId, currentPage);
    }

    private boolean isPageBookmarked() {
        return pageTracker.hasBookmark(bookId, currentPage);
    }

    /**
     * Maps document bookmarks to navigation entries, falling back to
     * page ranges if none are available.
     */
    public ArrayList<Chapter> buildNavigationItems(List<PdfDocument.Bookmark> bookmarks) {
        ArrayList<Chapter> navigationItems = new ArrayList<>();
        // hasBookmarks records whether the document has any outline entries, even when every entry
        // is skipped below.
        hasBookmarks = !bookmarks.isEmpty();
        for (PdfDocument.Bookmark parent : bookmarks) {
            // Top-level entries with a negative page index are skipped together with their
            // children.
            if (parent.getPageIdx() >= 0) {
                Chapter chapter = new Chapter();
                chapter.setCfi(String.valueOf(parent.getPageIdx()));
                chapter.setHref(pageTracker.getPageAt(bookId, (int) parent.getPageIdx()).getHref());
                chapter.setTitle(parent.getTitle());
                chapter.setIdRef(pageTracker.getPageAt(bookId, (int) parent.getPageIdx()).getResourceId());
                navigationItems.add(chapter);
                for (PdfDocument.Bookmark child : parent.getChildren()) {
                    Chapter itemChild = new Chapter();
                    itemChild.setCfi(String.valueOf(child.getPageIdx()));
                    // Child entries use the page index as href, while parents use the href of the
                    // chunk that holds their page.
                    itemChild.setHref(String.valueOf(child.getPageIdx()));
                    itemChild.setTitle(child.getTitle());
                    itemChild.setIdRef(pageTracker.getPageAt(bookId, (int) child.getPageIdx()).getResourceId());
                    navigationItems.add(itemChild);
                }
            }
        }
        if (!navigationItems.isEmpty()) {
            hasBookmarks = true;
            return navigationItems;
        }
        // Without usable bookmarks, one entry is built for each chunk; a chunk that starts at page
        // 40 with size 20 is titled "Pag: 40 - 60".
        for (PdfPosition position : pages) {
            Chapter chapter = new Chapter();
            chapter.setCfi(String.valueOf(position.getPage()));
            chapter.setHref(String.valueOf(position.getPage()));
            chapter.setTitle(String.format("Pag: %s - %s", position.getPage(), position.getPage() + position.getStreamSize()));
            chapter.setIdRef(position.getResourceId());
            navigationItems.add(chapter);
        }
        return navigationItems;
    }

    /**
     * Saves the document metadata into the stored book information.
     */
    public void fillMetadata(PdfDocument.Meta metaData) {
        Book2 book = libraryModel.getBook(bookId);
        if (book != null) {
            BookInfo metadata = book.getBookInfo().getInfo();
            metadata.setRecordId(bookId);
            // Only empty stored fields are filled, so values already in the library are kept; the
            // publisher comes from the PDF's producer field.
            if (metadata.getTitle().isEmpty()) {
                metadata.setTitle(metaData.getTitle());
            }
            if (metadata.getAuthor().isEmpty()) {
                metadata.setAuthor(metaData.getAuthor());
            }
            if (metadata.getPublisher().isEmpty()) {
                metadata.setPublisher(metaData.getProducer());
            }
            libraryModel.saveBook(metadata);
            containerView.setLanguage(metadata.getLanguage());
        }
    }

    /**
     * Handles a change of the visible page.
     */
    public void onPageChanged(int page, int pageCount) {
        // The view's page count is used only when the stored stream sizes summed to 0.
        if (this.totalPages == 0) {
            this.totalPages = pageCount;
        }
        // The view reports the page inside the open file, and it is stored as an absolute page;
        // for example, view page 3 in a chunk starting at 40 becomes 43.
        currentPage = toAbsolutePage(page);
        persistPage(currentPage);
        updateProgressView();
        if (book.getFormatInfo().isEncrypted()) {
            String baseId = book.getRecordId();
            // Reading statistics are recorded only for encrypted books, with the percentage taken
            // from the absolute page.
            statistics.onPageProgress(baseId, book.getBaseId(), currentPage, (currentPage / (double) totalPages) * 100D);
        }
        // After applyPageStyle reloads, one page change skips onPageLoaded and text extraction.
        if (suppressNextUpdate == true) {
            suppressNextUpdate = false;
            return;
        }
        containerView.onPageLoaded();
        // Text is extracted with the view's page, because Pdfium has the same file open as the
        // viewer.
        extractText(page);
        showText();
    }

    /**
     * Extracts the text of the given page into text blocks.
     */
    private void extractText(int page) {
        if (pdfium != null) {
            String text = pdfium.extractCharacters(page, 0, pdfium.countCharactersOnPage(page));
            // Line breaks become sentence breaks. For example, "Hello, world.\nBye" becomes
            // "Hello, world..Bye", and the loops below split it into "Hello", " world" and "Bye",
            // dropping the empty piece between the two periods.
            String textPage = text == null ? "" : text.replace("\n", ".")
                    .replace("\r", "");
            textBlocks = new ArrayList<>();
            for (String paragraph : textPage.split("\\.")) {
                for (String subParagraph : paragraph.split("\\,")) {
                    if (!subParagraph.isEmpty()) {
                        ReadiumElement element = new ReadiumElement();
                        element.setText(subParagraph);
                        element.setVisible(true);
                        element.setPercentage(-1D);
                        textBlocks.add(element);
                    }
                }
            }
            // Every list ends with one invisible empty element after the visible fragments.
            ReadiumElement element = new ReadiumElement();
            element.setText("");
            element.setVisible(false);
            element.setPercentage(-1D);
            textBlocks.add(element);
        } else {
            // Without Pdfium the list is empty rather than null.
            textBlocks = new ArrayList<>();
        }
    }

    /**
     * Passes the extracted text blocks to the reader view.
     */
    public void showText() {
        if (pdfium != null) {
            containerView.setReadiumItems(textBlocks);
        }
    }

    /**
     * Updates the progress display and the bookmark state for the current position.
     */
    public void updateProgressView() {
        // currentPage is 0-based and the view counts pages from 1; the percentage is truncated,
        // e.g. page 33 of 120 gives 27, and the last page 100.
        this.containerView.setPageProgress(currentPage + 1, totalPages, (int) (((currentPage + 1) / (double) totalPages) * 100D));
        // The bookmark icon is updated on the main thread 100 ms later and reads currentPage as it
        // is at that moment.
        new Handler(Looper.getMainLooper()).postDelayed(PdfPresenter.this::updateBookmarkIcon, 100);
    }

    private void updateBookmarkIcon() {
        if (isPageBookmarked()) {
            containerView.showBookmark();
        } else {
            containerView.hideBookmark();
        }
    }

    /**
     * Persists the page position for this book.
     */
    private void persistPage(int page) {
        // Progress is saved with the absolute page and totalPages, so the stored percentage covers
        // the whole book.
        if (!book.getFormatInfo().isEncrypted()) {
            pageTracker.saveReadingProgress(bookId, page, totalPages);
        } else {
            pageTracker.saveReadingProgress(bookId, page, totalPages);
        }
    }

    /**
     * Applies a new reading style and reloads the document.
     */
    public void applyPageStyle(PageStyle style) {
        // Set before loadPdf, so the page change caused by this reload is the one that
        // onPageChanged skips.
        suppressNextUpdate = true;
        pageStyle = style;
        loadPdf();
    }

    public void requestPrevChapter() {
        timber.log.Timber.d("Request Prev Chapter ");
        // Ignored while another chapter request is pending or when the current chunk is the first.
        if (!loadingPrev && !loadingNext && currentPageInfo.getIndex() > 0) {
            loadingPrev = true;
            // pendingPage becomes the page before the current one. A chunk is loaded only in chunk
            // mode; otherwise the flag stays set until the next prepareRender.
            pendingPage = currentPage - 1;
            if (fileMissing) {
                loadChapter(pages.get(currentPageInfo.getIndex() - 1));
            }
        }
    }

    public void requestNextChapter() {
        timber.log.Timber.d("Request Next Chapter ");
        // Mirrors requestPrevChapter: it stops at the last chunk and asks for the page after the
        // current one.
        if (!loadingNext && !loadingPrev && currentPageInfo.getIndex() < pages.size() - 1) {
            loadingNext = true;
            pendingPage = currentPage + 1;
            if (fileMissing) {
                loadChapter(pages.get(currentPageInfo.getIndex() + 1));
            }
        }
    }

    private int toAbsolutePage(int page) {
        // The offset applies only in chunk mode; with the full file, view pages are already
        // absolute.
        if (fileMissing && currentPageInfo != null) {
            return (int) currentPageInfo.getPage() + page;
        }
        return page;
    }

    private int toRelativePage(int page) {
        if (fileMissing && currentPageInfo != null) {
            return page - (int) currentPageInfo.getPage();
        }
        return page;
    }

    /**
     * Jumps to a position expressed as a ratio of the book length.
     */
    public void seekToRatio(double ratio) {
        // The ratio is truncated to a page, so 0.5 of 200 pages gives 100; in chunk mode the chunk
        // holding that page is loaded and later rendered at pendingPage.
        pendingPage = (int) (ratio * totalPages);
        if (fileMissing) {
            loadChapter(pageTracker.getPageAt(bookId, pendingPage));
        } else {
            // With the full file the view jumps directly, and pendingPage stays set until the next
            // prepareRender reads it.
            view.jumpToPage(pendingPage);
        }
    }


    /**
     * Jumps to the given page number on the given pdf
     */
    public void seekToPage(String page) {
        // parseInt throws NumberFormatException for text that is not a whole number.
        pendingPage = Integer.parseInt(page);
        if (fileMissing) {
            loadChapter(pageTracker.getPageAt(bookId, pendingPage));
        } else {
            view.jumpToPage(pendingPage);
        }
    }

    public void setThumbnail(Bitmap thumbnail) {
        // The thumbnail is saved as the cover only when the book has no image yet.
        if (book.getBookInfo().getInfo().getImage().isEmpty()) {
            book.getBookInfo().getInfo().saveCover(thumbnail);
        }
    }

    public void startStatistics() {
        statistics.updateSavedLocator(true);
    }

    /**
     * Creates the Pdfium instance if needed; returns false when the native library is unavailable.
     */
    private boolean initPdfium() {
        try {
            // The instance is created once and reused; after loadPdf drops it on failure, the next
            // call creates a new one.
            if (pdfium == null) {
                pdfium = new PdfiumSDK();
            }
            return true;
        } catch (UnsatisfiedLinkError | NoClassDefFoundError ex) {
            return false;
        }
    }

}
