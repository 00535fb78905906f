/*
 * Combines the loan network repository, the local library store and the bookmark media service
 * into one library model. Books can be created from free records, checked for completeness on
 * disk, deleted along with their files, and synced for reading position and annotations. Downloads
 * run through FileDownloader instances tracked in downloadTasks by book id. Audio and video
 * resources download one track at a time: each finished track starts the walk again for the next
 * missing one. cancelDownload writes the cancelled id into currentDownloadId, which the resource
 * chain checks to stop and remove partial files.
 */
package velvitro.reader.library.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import velvitro.reader.findaway.model.database.LoanRecord;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.library.model.network.dto.BookDetails;
import velvitro.reader.library.model.network.dto.ReadingProgress;
import velvitro.reader.library.model.storage.AudioTrack;
import velvitro.reader.library.model.storage.Book;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.library.model.subscriber.DownloadHandler;
import velvitro.reader.library.model.subscriber.PlaybackSubscriber;
import velvitro.reader.library.model.subscriber.RenewalSubscriber;
import velvitro.reader.library.model.subscriber.ResourcesObserver;
import velvitro.reader.library.model.subscriber.ResultSubscriber;
import velvitro.reader.library.presenter.sort.SortType;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.network.LastMediaServiceProvider;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.download.DownloadProgress;
import velvitro.reader.utils.network.download.DownloadProgressReporter;
import velvitro.reader.utils.network.download.FileDownloader;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public class LibraryModelImpl implements LibraryModel {

    /**
     * Active downloaders by the id given to registerDownloader (the composite book id in
     * downloadFromUrl and createDownloader); only the first downloader registered under a key is
     * stored.
     */
    private HashMap<String, FileDownloader> downloadTasks = new HashMap<>();
    /**
     * Empty when nothing is being cancelled. cancelDownload sets it to the cancelled id, and
     * downloadBookResources' completion handler compares it with the book's composite id to decide
     * between going on to the next track and deleting what was downloaded.
     */
    private String currentDownloadId = "";
    private final LibraryLoanRepository bookNetwork = new LibraryLoanRepository();
    private final LibraryRepository bookDao = new LibraryRepository();
    private LastMediaServiceProvider nubePlayerNetwork = new LastMediaServiceProvider();

    public HashMap<String, FileDownloader> getDownloadTasks() {
        return downloadTasks;
    }

    public Single<List<Book2>> loadBooks(final String userId) {
        return bookNetwork.loadActiveLoans(userId);
    }

    public Single<BookDetails> fetchBookInfo(final Book2 book) {
        return bookNetwork.loadLoanInformation(book);
    }

    public void syncLibrary(SyncCallback callback) {
        // Subscribing only starts the request; nothing from the returned stream is handled here,
        // so results reach the caller only through the callback given to loadLoans.
        bookNetwork.loadLoans(callback).subscribe();
    }

    public void saveChapters(final List<BookStream> chapters) {
        bookDao.saveChapters(chapters);
    }

    public void requestPlaybackUrl(final Book2 book, final BookmarkCallback callback) {
        bookNetwork.loadAllActiveLoans()
                .subscribe(new ResourcesObserver(book, callback));
    }

    public void returnBook(String bookId, BookInfoCallback callback) {
        // Results are delivered on the main thread, so the callback may update views.
        bookNetwork.returnCheckout(AppPreferences.getInstance().getUserId(), bookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(callback));
    }

    public void renewBook(String bookId, BookCallback callback) {
        // Same threading as returnBook; RenewalSubscriber also receives the book id.
        bookNetwork.renewCheckout(AppPreferences.getInstance().getUserId(), bookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RenewalSubscriber(bookId, callback));
    }

    /**
     * Sums the stored file sizes of the record's tracks; a record with no tracks gives 0.
     */
    public long getTotalSize(final String recordId) {
        long total = 0;
        List<AudioTrack> audioTracksList = bookDao.getAudioTracks(recordId);
        for (AudioTrack audioTrack : audioTracksList) {
            total += audioTrack.getFileSize();
        }

        return total;
    }

    public List<Book2> getBooks() {
        return bookDao.getBooks();
    }

    public Book2 getBook(String compositeId) {
        return bookDao.findBookByName(compositeId);
    }

    public Book2 findBook(String recordId) {
        return bookDao.findBookById(recordId);
    }

    public Book2 createBookFromRecord(Record freeBook) {
        // If a book is already stored under the free record's id, it is returned and nothing new
        // is saved.
        Book2 book = bookDao.findBookByName(freeBook.getRecordId());
        if (book != null) {
            return book;
        }

        // The library id becomes an underscore suffix: library id 12 gives "_12", and no id gives
        // "". The format suffix is therefore "FREE_12" or "FREE", while the detail record's file
        // format keeps only "_12" or "".
        String formatLibraryId = freeBook.getLibraryIdFromLabel() == null ? "" : "_" + freeBook.getLibraryIdFromLabel().toString();

        book = new Book2();
        // The new book gets a random UUID as its record id. The record's own id is kept as the
        // base id.
        book.setRecordId(UUID.randomUUID().toString());
        book.setRenewable(false);
        book.setReturnable(false);
        book.setStartTime(System.currentTimeMillis());
        book.setEndTime(0);
        book.addFormatSuffix("FREE" + formatLibraryId);
        book.setBaseId(freeBook.getRecordId());
        book.setTitle(freeBook.getTitle());
        book.setAuthor(freeBook.getAuthor());
        book.setCover(freeBook.getCoverImageUrl());
        bookDao.saveBook(book);

        Book bookInfo = new Book();
        bookInfo.setDownloadProgress(0);
        bookInfo.setAudioBook(false);
        // The progress row links back through the new book's record id as its loan id and its
        // composite id as its record id.
        bookInfo.setLoanId(book.getRecordId());
        bookInfo.setRecordId(book.getCompositeId());
        bookInfo.setPageNumber(0D);
        bookInfo.setTotalPage(0);
        bookDao.saveBookInfo(bookInfo);

        BookInfo detailedInfo = new BookInfo(freeBook);
        // Both the progress row and the detail record are keyed by the composite id, which
        // includes the format suffix added above.
        detailedInfo.setRecordId(book.getCompositeId());
        detailedInfo.setTitle(freeBook.getTitle());
        detailedInfo.setAuthor(freeBook.getAuthor());
        detailedInfo.setImageUrl(freeBook.getCoverImageUrl());
        detailedInfo.setFileFormat(formatLibraryId);
        bookDao.mergeBookDetail(detailedInfo);

        return book;
    }

    /**
     * The row is always saved locally first; sync is unboxed, so it must not be null.
     */
    public void saveLastReading(final LastReading lastReading, Boolean sync) {
        bookDao.saveLastReading(lastReading);
        if (sync) {
            syncLastReading(lastReading);
        }
    }

    public LastReading getLastReading(final String bookId) {
        return bookDao.getLastReading(bookId);
    }

    private void syncLastReading(final LastReading lastReading) {
        // Only the remote date is merged back when the request succeeds; a failure is only logged,
        // and the local row stays as saved.
        bookNetwork.saveLastReadingRemote(new ReadingProgress(lastReading))
                .subscribe(progress ->
                        mergeLastReading(lastReading, progress),
                        throwable -> timber.log.Timber.e(throwable));
    }

    private void mergeLastReading(final LastReading lastReading, final ReadingProgress progress) {
        // Re-reads the stored row rather than reusing lastReading, so fields saved since the
        // request are kept.
        final LastReading reading = bookDao.getLastReading(lastReading.getBookId());
        reading.setDateLastRead(progress.getDateLastRead());
        bookDao.saveLastReading(reading);
    }

    /**
     * Files are removed before the stored book is deleted.
     */
    public void deleteBook(Book2 book) {
        deleteBookFile(book);
        deleteCover(book);
        bookDao.deleteBook(book);
    }

    private void deleteCover(Book2 book) {
        // Covers are stored in the thumbnail directory under the book's composite id.
        File cover = new File(AppDirectories.getThumbnailDir(), book.getCompositeId());
        if (cover.exists()) {
            cover.delete();
        }
    }

    public void deleteBookFile(Book2 book) {
        if (book.getFile() != null) {
            AppUtils.deleteRecursively(book.getFile());
        }
    }

    /**
     * Findaway books count as available only through their chapter folder check. Encrypted, free,
     * CB and audio or video books use one check: audio or video books need every track complete,
     * and the rest need a matching file in the full-book directory. Any other format is accepted
     * when any one of the three checks passes.
     */
    public boolean isBookAvailable(final Book2 book) {
        if (book.getFormatInfo().isFindaway()) {
            return isFindawayDownloaded(book.getCompositeId());
        } else if (book.getFormatInfo().isEncrypted() || book.getFormatInfo().isFree()
                || book.getFormatInfo().isCbFormat() || book.getFormatInfo().isAudioOrVideo()) {
            return book.getFormatInfo().isAudioOrVideo() ? isBookComplete(book.getCompositeId())
                    : findDownloadedFile(book.getCompositeId()) != null;
        }

        return isFindawayDownloaded(book.getCompositeId()) || isBookComplete(book.getCompositeId()) || findDownloadedFile(book.getCompositeId()) != null;
    }

    public void updateBookMetadata(final String filename) {
        final Book2 book = getBook(filename);
        if (book == null) {
            return;
        }

        BookInfo bookInfo = book.getBookInfo().getInfo();
        // The EPUB is read from the full-book directory under the given file name, and the stream
        // is closed by try-with-resources.
        try (FileInputStream fileInputStream = new FileInputStream(new File(AppDirectories.getFullBookDir(), filename))) {
            io.documentnode.epub4j.domain.Book epubBook = new io.documentnode.epub4j.epub.EpubReader().readEpub(fileInputStream);

            // Only fields that are still empty are filled from the EPUB, so stored values are
            // never overwritten.
            if (bookInfo.getImage().isEmpty() && epubBook.getCoverImage() != null) {
                byte[] cover = epubBook.getCoverImage().getData();
                // decodeByteArray returns null for bytes it cannot decode, and in that case no
                // cover is saved.
                Bitmap bitmap = BitmapFactory.decodeByteArray(cover, 0, cover.length);
                if (bitmap != null) {
                    bookInfo.saveCover(bitmap);
                }
            }

            if (bookInfo.getTitle().isEmpty()) {
                bookInfo.setTitle(epubBook.getTitle());
            }

            // Only the first author and the first description are taken.
            if (bookInfo.getAuthor().isEmpty() && epubBook.getMetadata().getAuthors().size() > 0) {
                bookInfo.setAuthor(epubBook.getMetadata().getAuthors().get(0).toString());
            }

            if (bookInfo.getResume().isEmpty() && epubBook.getMetadata().getDescriptions().size() > 0) {
                bookInfo.setResume(epubBook.getMetadata().getDescriptions().get(0));
            }

            bookDao.mergeBookDetail(bookInfo);
        } catch (IOException | NullPointerException e) {
            timber.log.Timber.e(e);
        }
    }

    public void syncAnnotations(Book2 book) {
        bookNetwork.syncAnnotations(book);
    }

    public List<BookStream> getChapters(final String recordId) {
        return bookDao.getChapters(recordId);
    }

    public BookStream getChapter(final String recordId, final String streamId) {
        return bookDao.getChapter(recordId, streamId);
    }

    private void downloadFromUrl(final String bookId, final File path, String downloadUrl, final DownloadCallback callback) {
        // Only web URLs start a download. Anything else is reported as an exception, and the
        // callback gets an empty error type.
        if (AppUtils.isWebUrl(downloadUrl)) {
            final FileDownloader downloader = new FileDownloader(new DownloadProgressReporter(callback));
            // Registration happens before start, so cancelDownload can reach the downloader as
            // soon as it runs.
            registerDownloader(bookId, downloader);
            downloader.downloadToFile(bookDao.getBookDetail(bookId), downloadUrl, path,
                    new DownloadHandler(path.getAbsolutePath(), callback));
            downloader.start();
        } else {
            CrashReporter.recordException(new Exception("Invalid Url : " + downloadUrl));
            callback.onError("");
        }
    }

    /**
     * Registers the downloader like downloadFromUrl but does not start it; the caller must call
     * start().
     */
    private FileDownloader createDownloader(final String bookId, final File output, final DownloadCallback callback) {
        final FileDownloader downloader = new FileDownloader(new DownloadProgressReporter(callback));
        registerDownloader(bookId, downloader);
        downloader.downloadResource(bookDao.getBookDetail(bookId), output,
                new DownloadHandler(output.getAbsolutePath(), callback));

        return downloader;
    }

    private void registerDownloader(final String filename, final FileDownloader downloader) {
        // If the key is already present the map is left unchanged, so a later downloader for the
        // same key is not tracked.
        if (!downloadTasks.containsKey(filename)) {
            downloadTasks.put(filename, downloader);
        }
    }

    private void removeDownloadTask(String fileName) {
        if (downloadTasks.containsKey(fileName)) {
            downloadTasks.remove(fileName);
        }
    }

    public void cancelDownload(String fileName) {
        if (downloadTasks.containsKey(fileName)) {
            // The id is recorded before cancelling, so downloadBookResources' completion handler
            // sees it as cancelled. Unknown ids do nothing.
            currentDownloadId = fileName;
            downloadTasks.get(fileName).cancel();
            removeDownloadTask(fileName);
        }
    }

    public void downloadBook(final Book2 book, final DownloadCallback callback) {
        String downloadUrl = book.getDownloadUrl();
        // The whole book is saved in the full-book directory under its composite id, the same name
        // findDownloadedFile looks for.
        File output = new File(AppDirectories.getFullBookDir(), book.getCompositeId());
        downloadFromUrl(book.getCompositeId(), output, downloadUrl, callback);
    }

    public void setCurrentDownloadId(String downloadId) {
        currentDownloadId = downloadId;
    }

    public void downloadBookResources(final Book2 book, final DownloadCallback callback) {
        // Tracks go under the audio or video directory, in a folder named by the book's base id.
        File resourcesPath = new File(book.getFormatInfo().isAudio() ? AppDirectories.getAudioDir() : AppDirectories.getVideoDir(), book.getBaseId());
        final List<AudioTrack> resource = bookDao.getAudioTracks(book.getBaseId());
        final long totalSize = bookDao.getTotalTrackSize(book.getBaseId());
        long downloaded = 0;
        // Tracks are walked in stored order, and the sizes of tracks already on disk are added up.
        // The first missing track is downloaded and the method returns. When every file exists,
        // the task is removed and onComplete is called with an empty path.
        for (AudioTrack track : resource) {
            final File outputFile = new File(resourcesPath, track.getFileName());
            // A final copy is needed because the anonymous callback cannot capture the changing
            // downloaded variable.
            final long alreadyDownloaded = downloaded;
            if (!outputFile.exists()) {
                // Downloads the first missing track; on completion the method runs again for the next one
                downloadStreamResource(book, track.getFileName(), outputFile, new DownloadCallback() {
                    @Override
                    public void onProgress(DownloadProgress info) {
                        // Progress covers the whole book, not just this track. For example, with
                        // 1000 bytes in total, 300 already on disk and 200 read of this track,
                        // (300 + 200) * 100 / 1000 = 50.
                        double percentage = (double) ((alreadyDownloaded + info.getBytesRead()) * 100) / (double) totalSize;
                        info.setPercent((int) (percentage));
                        callback.onProgress(info);
                    }

                    @Override
                    public void onError(String type) {
                        currentDownloadId = "";
                        // The partial file is deleted, so a later run finds it missing and
                        // downloads this track again.
                        outputFile.delete();
                        callback.onError(type);
                    }

                    @Override
                    public void onComplete(String filePath) {
                        // An id other than this book's means no cancel was requested. The task is
                        // removed so that registerDownloader can store the next track's downloader
                        // under the same key, and the walk resumes. Otherwise the resource folder
                        // is deleted and the cancel marker is reset.
                        if (!currentDownloadId.equalsIgnoreCase(book.getCompositeId())) {
                            removeDownloadTask(book.getCompositeId());
                            downloadBookResources(book, callback);
                        } else {
                            AppUtils.deleteRecursively(resourcesPath);
                            currentDownloadId = "";
                        }
                    }
                });
                return;
            } else {
                downloaded += track.getFileSize();
            }
        }

        removeDownloadTask(book.getCompositeId());
        callback.onComplete("");
    }

    private void downloadStreamResource(Book2 book, String streamName, File outputFile, DownloadCallback callback) {
        // Query parameters are appended to the book's URL; for example, an encrypted audio track
        // named t1 adds "&ocsResourceId=t1&format=AUDIO_ENCRYPTED".
        String url = book.getDownloadUrl().concat("&ocsResourceId=").concat(streamName).concat("&format=")
                .concat(book.getFormatInfo().isVideo() ? "VIDEO" : "AUDIO")
                .concat(book.getFormatInfo().isFree() ? "_FREE" : "_ENCRYPTED");
        // The downloader is registered under the book's composite id, not the track name.
        downloadFromUrl(book.getCompositeId(), outputFile, url, callback);
    }

    public File findDownloadedFile(final String recordId) {
        File fullBookDir = AppDirectories.getFullBookDir();
        if (fullBookDir.exists()) {
            for (File file : fullBookDir.listFiles()) {
                // A file matches when its name equals the record id, ignoring case, and a detail
                // record exists. Its length must also equal the stored response size, unless that
                // size is 0, in which case any length is accepted.
                if (file.getName().equalsIgnoreCase(recordId) && (bookDao.getBookDetail(recordId) != null &&
                        (bookDao.getBookDetail(recordId).getResponseSize() == file.length() || bookDao.getBookDetail(recordId).getResponseSize() == 0))) {
                    return file;
                }
            }
        }
        // Also null when the full-book directory does not exist.
        return null;
    }

    public boolean isFindawayDownloaded(String recordId) {
        Book2 book = getBook(recordId);
        boolean result = false;
        LoanRecord findawayRefs = book == null ? null : book.getFindawayBook();
        if (findawayRefs != null) {
            File folder = new File(AppDirectories.getAudioDir(), findawayRefs.getContentId());
            // Downloaded only when the content folder holds exactly as many entries as the
            // audiobook has chapters.
            if (folder.listFiles() != null && folder.exists() && folder.listFiles().length == findawayRefs.parseResources().getAudiobook().getChapterCount()) {
                result = true;
            }
        }
        return result;
    }

    public boolean isBookComplete(String bookId) {
        Book2 book = getBook(bookId);
        if (book == null) {
            return false;
        }
        File basePath = book.getFormatInfo().isAudio() ? AppDirectories.getAudioDir() : AppDirectories.getVideoDir();
        File output = new File(basePath, bookId);
        List<AudioTrack> resource = bookDao.getAudioTracks(bookId);
        // Free books are judged only by their stored file; the track folder is not checked.
        if (book.getFormatInfo().isFree()) {
            return book.getFile() != null && book.getFile().exists();
        }

        if (!output.exists()) {
            return false;
        }

        for (AudioTrack track : resource) {
            File file = new File(output, track.getFileName());
            // The first track that is missing or the wrong size deletes the whole folder, so the
            // next download starts from an empty folder. An existing folder with no tracks listed
            // counts as complete.
            if (!file.exists() || file.length() != track.getFileSize()) {
                AppUtils.deleteRecursively(output);
                return false;
            }
        }

        return true;
    }

    public void downloadBookFile(final String bookName, final DownloadCallback callback) {
        // findBookByName must find the book, because getFile is called on its result directly. A
        // book without a file reports an empty error type.
        File filePath = bookDao.findBookByName(bookName).getFile();
        if (filePath != null) {
            FileDownloader downloader = createDownloader(bookName, filePath, callback);
            downloader.start();
        } else {
            callback.onError("");
        }
    }

    public void downloadStreamFile(final String bookName, final String streamName, final DownloadCallback callback) {
        final Book2 book = bookDao.findBookByName(bookName);
        if (book != null) {
            downloadStreamBook(book, streamName, callback);
        }
    }

    public void downloadStreamBook(final Book2 book, final String streamId, DownloadCallback callback) {
        // Nothing happens while a downloader stored under this stream id is still downloading.
        if (!downloadTasks.containsKey(streamId) || (downloadTasks.containsKey(streamId) && !downloadTasks.get(streamId).isDownloading())) {
            String downloadUrl = book.getDownloadUrl() + "&streamId=" + streamId;
            // Each stream is saved in the full-book directory under a name built from the book's
            // composite id and the stream id.
            String fileName = AppDirectories.getFullBookDir().getAbsolutePath() + File.separator + buildFileName(book.getCompositeId(), streamId);
            File path = new File(fileName);
            downloadFromUrl(book.getCompositeId(), path, downloadUrl, callback);
        }
    }

    private String buildFileName(String bookId, String streamName) {
        // Spaces and dots become underscores; for example, "abc" and "ch 1.html" give
        // "abcch_1_html".
        return (bookId + streamName).replace(" ", "_").replace(".", "_");
    }

    public File getLocalFile(final String recordId, final String filename) {
        final File path = new File(AppDirectories.getFullBookDir(), buildFileName(recordId, filename));
        // Returns null when no local copy exists, so callers can test for null.
        return !path.exists() ? null : path;
    }

    public void deleteBookFiles(final String recordId) {
        for (BookStream chapter : getChapters(recordId)) {
            File file = getLocalFile(recordId, chapter.getStreamId());
            // Only chapters whose local copy exists are deleted; the stored chapter rows stay.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    public String getResumeStreamId(final String recordId) {
        LastReading lastInfo = getLastReading(recordId);
        // The last read href wins when it is not empty. Otherwise the first stored chapter is
        // used, and with neither the result is "".
        if (lastInfo != null && !lastInfo.getHref().isEmpty()) {
            return lastInfo.getHref();
        } else if (!getChapters(recordId).isEmpty()) {
            BookStream chapter = getChapters(recordId).get(0);
            if (chapter != null) {
                return chapter.getStreamId();
            }
        }

        return "";
    }

    public void updateProgress(final Book book, final int p) {
        // The percentage is set on the passed object and that object is written back.
        book.setDownloadProgress(p);
        bookDao.updateBookInfo(book);
    }

    public void updateBook(final Book2 book) {
        bookDao.updateBook(book);
    }

    public void saveSortOrder(final SortType order) {
        // The sort order is kept in preferences as the SortType's number, and getSortOrder returns
        // that number.
        AppPreferences.getInstance().setSortPreference(order.getNumVal());
    }

    public int getSortOrder() {
        return AppPreferences.getInstance().getSortPreference();
    }

    public void saveBook(final BookInfo book) {
        bookDao.mergeBookDetail(book);
    }

    public List<AudioTrack> getResourcesFor(final String recordId) {
        return bookDao.getAudioTracks(recordId);
    }

    public void cancelDownloadFor(final String recordId) {
        cancelDownload(recordId);
    }

    public void postBookmarkList(final List<Bookmark> offline) {
        // Each bookmark is posted as its own request, and flatMapSingle lets them run
        // concurrently; PlaybackSubscriber receives the results with the flag set to true.
        Observable.from(offline)
                .flatMapSingle((Bookmark bookmark) -> postBookmark(bookmark))
                .subscribe(new PlaybackSubscriber(true));
    }

    private Single postBookmark(Bookmark bookmark) {
        return nubePlayerNetwork.createService()
                .postBookmarkMedia(bookmark.getMediaId(), bookmark);
    }

    public void deleteBookmarks(final List<Bookmark> bookmarkList) {
        // Same fan-out as postBookmarkList, but for deletes, with PlaybackSubscriber's flag set to
        // false.
        Observable.from(bookmarkList)
                .flatMapSingle((Bookmark bookmark) -> deleteBookmark(bookmark))
                .subscribe(new PlaybackSubscriber(false));

    }

    private Single deleteBookmark(Bookmark bookmark) {
        return nubePlayerNetwork.createService()
                .deleteBookmarkMedia(bookmark.getMediaId(), bookmark.getId());
    }
}
