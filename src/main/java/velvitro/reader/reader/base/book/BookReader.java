/*
 * Drives one book for a reader view. openBook sets the current id, looks up the stored Book2 in
 * the library model, builds a zip or plain ContentSource, loads it, and asks the view to show the
 * cover and load the content. Afterwards the view reads chapters, navigation items and file
 * details through this class, which passes each call to the source or to the library model, keyed
 * by bookId. downloadChapter fetches a chapter stream that has no local file and hands the
 * downloaded file to the source. closeBook ends the reading analytics event and clears the id.
 */
package velvitro.reader.reader.base.book;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.reader.base.book.source.ContentSource;
import velvitro.reader.reader.base.book.source.PlainContentSource;
import velvitro.reader.reader.base.book.source.ZipContentSource;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.utils.Analytics;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.ShareAppManager;
import velvitro.reader.utils.StringDistance;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.download.DownloadProgress;

public class BookReader {
    private final ReaderView view;
    private final LibraryModelImpl repository;
    /**
     * Set by openBook before loading and cleared by closeBook; every repository lookup in this
     * class is keyed by it.
     */
    private String bookId = "";
    private String bookPath;

    /**
     * Stays null until a stored book with format info is loaded, so the getters that delegate to
     * the source need that load to have happened first.
     */
    private ContentSource source;

    public BookReader(final ReaderView view) {
        this.view = view;
        this.repository = new LibraryModelImpl();
    }

    public void setBookId(String id) {
        this.bookId = id;
    }

    public String getBookId() {
        return this.bookId;
    }

    public String getBookTitle() {
        Book2 book = repository.getBook(bookId);
        // Book2 keeps a loan's title in its author column and the author in its publisher column.
        return book != null ? book.getTitle() : "";
    }

    /**
     * Initializes the book reader
     *
     * @param id book id
     */
    public void openBook(String id, String bookFolderPath, boolean zip) {
        // The id must be set first because loadBook looks the book up by it.
        this.setBookId(id);
        loadBook(bookFolderPath, true, zip);
    }

    public String getBookPath() {
        return bookPath;
    }

    /**
     * Loads the book
     */
    private void loadBook(final String bookFolderPath, boolean showCover, boolean zip) {
        Timber.tag("processBook Book Folder");
        AnalyticsTracker.getInstance().logEvent("reader_open_readium_reader");

        CrashReporter.recordBookTitle(getBookTitle());
        Book2 book = repository.getBook(bookId);

        // Without a stored book or its format info, nothing is loaded and the view gets an error
        // with an empty message.
        if (book != null && book.getFormatInfo() != null) {
            CrashReporter.logMessage("LoadBook Format ", book.getFormatInfo().toString());
            this.bookPath = bookFolderPath;
            source = createSource(book, zip);

            //show cover
            if (showCover && getCoverUrl() != null) {
                // A known cover is shown before the archive loads, and the flag is cleared so the
                // step after loading doesn't show it again.
                view.showCoverImage(getCoverUrl());
                showCover = false;
            }

            // When loading fails, content loading is skipped, but the cover step below still runs.
            boolean success = source.loadArchive(bookFolderPath);

            if (showCover) {
                // Reached with the flag still set only when no cover URL was known before loading;
                // the URL is read again here and may still be null.
                view.showCoverImage(getCoverUrl());
            }

            if (success) {
                // Starts the item view's load (the reader page or the PDF); its first page event
                // resumes the container.
                view.loadBookContent();
            }
        } else {
            view.recordBookError("");
        }
    }

    private ContentSource createSource(Book2 book, boolean zip) {

        // A source is built only when none exists, so the reader keeps its first source type and
        // ignores the zip flag of any later openBook. ZipContentSource gets true when the content
        // isn't marked encrypted or is free, and that flag turns decryption off there.
        if (source == null) {
            if (zip) {
                source = new ZipContentSource(view, !book.getFormatInfo().isEncrypted() || book.getFormatInfo().isFree());
            } else {
                source = new PlainContentSource(view, book.getFormatInfo().isFree());
            }
        }
        return source;
    }

    public ArrayList<Chapter> getNavigationItems() {
        return source.getNavigationItems();
    }

    public List<BookStream> getChapters() {
        return source.getChapters();
    }

    public BookStream findChapter(String chapterUrl) {
        if (chapterUrl == null) {
            return null;
        }

        // Only hrefs that occur inside chapterUrl are candidates, and only a StringDistance score
        // below 20 counts. The lowest score wins and a tie keeps the first found, so scores 25,
        // 12, 12 pick the first 12.
        int min = 20;
        BookStream pageFound = null;
        for (BookStream d : repository.getChapters(bookId)) {
            if (d != null && chapterUrl.contains(d.getHref())) {
                int distance = StringDistance.distance(chapterUrl, d.getHref());
                if (distance < min) {
                    min = distance;
                    pageFound = d;
                }
            }
        }

        if (pageFound == null) {
            // The source's chapter list is searched only when the stored chapters gave no match;
            // min carries over, so the same limit of 20 applies.
            for (BookStream d : getChapters()) {
                if (d != null && chapterUrl.contains(d.getHref())) {
                    int distance = StringDistance.distance(chapterUrl, d.getHref());
                    if (distance < min) {
                        min = distance;
                        pageFound = d;
                    }
                }
            }
        }

        return pageFound;
    }

    private String getCoverUrl() {
        String bookId = this.bookId;

        if (bookId != null) {

            Book2 book = repository.getBook(bookId);
            String coverUrl = null;

            if (book != null) {
                // The cover URL is the stored book's special-format value, and it is null when
                // there is no stored book.
                coverUrl = book.getSpecialFormat();
            }

            return coverUrl;
        }
        return null;
    }

    public String getBookAuthor() {
        Book2 book = repository.getBook(bookId);
        return book != null ? book.getAuthor() : "";
    }

    public String getFileDirectory() {
        Book2 book = repository.getBook(bookId);
        return book != null ? book.getFile().getAbsolutePath() : "";
    }

    public String getFileName() {
        Book2 book = repository.getBook(bookId);
        return book != null ? book.getFile().getName() : "";
    }

    /**
     * Downloads a single chapter
     */
    public void downloadChapter(final String chapterUrl) {

        BookStream candidate = findChapter(chapterUrl);

        if (candidate == null) {
            return;
        }

        final String streamId = candidate.getStreamId();

        // Only a chapter with no local file is downloaded; once the download completes, the file
        // is handed to the source.
        if (repository.getLocalFile(bookId, streamId) == null) {
            repository.downloadStreamFile(bookId, streamId, new LibraryModel.DownloadCallback() {
                @Override
                public void onError(final String msg) {
                }

                @Override
                public void onProgress(final DownloadProgress downloadProgress) {
                }

                @Override
                public void onComplete(final String resultPath) {
                    source.openArchive(resultPath, chapterUrl);
                }
            });
        }
    }

    /**
     * Ends the reading session and clears the current book
     */
    public void closeBook() {
        Analytics.endEvent(Analytics.Event.READING_EVENT);
        if (AppPreferences.getInstance().getParamsResponse().shareAppEnabled) {
            ShareAppManager.recordEvent(ShareAppManager.ShareEvent.READING_EVENT);
        }
        // Only the id is cleared; the source and its open archive stay in place.
        this.bookId = "";
    }

    public void release() {

    }


    public String getNextChapter(String fileName) {
        for (int i = 0; i < source.getChapters().size(); i++) {
            // Matches hrefs exactly but ignores case, and returns the next chapter's href. For
            // chapters a, b, c, "B" gives "c", while "c" or an unknown name gives "".
            if (fileName.equalsIgnoreCase(source.getChapters().get(i).getHref())) {
                if (i < source.getChapters().size() - 1) {
                    return source.getChapters().get(i + 1).getHref();
                }
            }
        }
        return "";
    }

    public boolean containsFile(File file) {
        // True when the file matches no entry of the zip archive; the plain source returns false
        // for every file.
        return source.isExternalFile(file);
    }


    public void setNavigationItems(ArrayList<Chapter> navigationTree) {
        source.setNavigationItems(navigationTree);
    }

    public ContentSource getSource() {
        return source;
    }

    public LastReading getBookDetails() {
        return repository.getLastReading(bookId);
    }
}
