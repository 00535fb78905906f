/*
 * Starts, follows and ends loan downloads for a view. Record ids of running downloads are kept in
 * downloadingIds, and startDownload and isDownloading use that list to refuse duplicates.
 * onLoanClicked, autoDownload and handleLoanAction pick a path by format: a plain file, book,
 * stream resource, audio/video resources or Findaway tracks. Each path reports progress to the
 * view. An error calls cancelDownload and then reports failure, and completion goes through
 * finishDownload, which drops the id and tells the view. currentLoanId marks the loan to open when
 * its download is done.
 */
package velvitro.reader.library.presenter.download;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import velvitro.reader.findaway.model.FindawayCallbacks;
import velvitro.reader.findaway.model.FindawayManager;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.Book;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.settings.model.DownloadMode;
import velvitro.reader.utils.Analytics;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.ShareAppManager;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.network.download.DownloadProgress;

public class DownloadPresenter {

    private DownloadView view;
    /**
     * Holds record ids, not composite or base ids. Entries are added only in startDownload.
     */
    private ArrayList<String> downloadingIds = new ArrayList<>();
    /**
     * An empty string means no loan is waiting to be opened.
     */
    private String currentLoanId = "";
    /**
     * Counts Findaway retries per record id. A missing key counts as 0.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    private FindawayManager findawayModel = new FindawayManager();
    private LibraryModelImpl libraryModel = new LibraryModelImpl();

    public DownloadPresenter(DownloadView view) {
        this.view = view;
    }

    /**
     * Analytics are recorded on every call, even for a loan already downloading. The id is added
     * only once, so a repeated call shows no second 0% progress. With opening true the view is asked
     * to open the loan instead of showing 0% progress.
     */
    private void startDownload(Book2 book, boolean opening) {
        Analytics.trackEvent(Analytics.Event.DOWNLOAD_EVENT);
        if (AppPreferences.getInstance().getParamsResponse().shareAppEnabled) {
            ShareAppManager.recordEvent(ShareAppManager.ShareEvent.DOWNLOAD_EVENT);
        }
        String loanId = book.getRecordId();
        if (!isDownloading(book)) {
            downloadingIds.add(loanId);
            if (opening) {
                view.onLoanOpenRequested(book, opening);
            } else {
                view.onDownloadProgress(book, 0);
            }
        }
    }

    public boolean isDownloading(Book2 book) {
        return downloadingIds.contains(book.getRecordId());
    }

    /**
     * Must run after the id is in downloadingIds, because removing it here is what lets the loan
     * be clicked or downloaded again.
     */
    private void finishDownload(Book2 book, String fileName) {
        downloadingIds.remove(book.getRecordId());

        // The current loan is cleared when it is this book, or when it is no longer downloading.
        // isCurrentLoan tells the view whether to open the file.
        boolean isCurrentLoan = book.getRecordId().equalsIgnoreCase(currentLoanId);
        if (isCurrentLoan || !downloadingIds.contains(currentLoanId)) {
            currentLoanId = "";
        }

        if (isCurrentLoan) {
            currentLoanId = "";
        }

        view.onDownloadDone(book, fileName, isCurrentLoan);
    }

    /**
     * Order matters. A running download blocks the click. A loan already on disk finishes at once
     * as the current loan. Otherwise the format chooses the path, and free is checked before
     * ebook, so a free ebook takes the plain file download.
     */
    public void onLoanClicked(Book2 book, boolean download) {

        if (isDownloading(book)) {
            timber.log.Timber.tag(getClass().getName()).e("Loan is Downloading %s", book.getBaseId());
            return;
        }

        if (libraryModel.isBookAvailable(book)) {
            currentLoanId = book.getRecordId();
            if (book.getFormatInfo().isEbook()) {
                libraryModel.syncAnnotations(book);
            }
            finishDownload(book, book.getFile().getAbsolutePath());
            return;
        }

        if (book.getFormatInfo().isFree()) {
            downloadLoanFile(book);
        } else if (book.getFormatInfo().isEbook()) {
            libraryModel.syncAnnotations(book);
            openBook(book, download);
        } else if (book.getFormatInfo().isAudioOrVideo()) {
            downloadLoan(book, download);
        }
    }

    private void downloadLoanFile(Book2 book) {

        startDownload(book, false);

        libraryModel.downloadBookFile(book.getBaseId(), new LibraryModel.DownloadCallback() {
            @Override
            public void onProgress(DownloadProgress progress) {
                view.onDownloadProgress(book, progress.getPercent());
            }

            @Override
            public void onError(String errorMessage) {
                // Cancel first, so the id leaves downloadingIds before the view is told, and then
                // any partial file found by composite id is deleted.
                cancelDownload(book);
                view.onDownloadFailed(book, errorMessage);

                File bookFile = libraryModel.findDownloadedFile(book.getCompositeId());
                if (bookFile != null) {
                    bookFile.delete();
                }
            }

            @Override
            public void onComplete(String fileName) {
                // The EPUB metadata update and the view's onDownloadDone run on a new thread, not
                // on the callback's thread.
                new Thread(() -> finishDownload(book, fileName)).start();
            }

            private void finishDownload(Book2 book, String fileName) {
                if (book.getFormatInfo().isEpub()) {
                    libraryModel.updateBookMetadata(book.getCompositeId());
                }

                DownloadPresenter.this.finishDownload(book, fileName);
            }
        });
    }

    /**
     * Without download nothing is downloaded. The view gets an empty file name with
     * isCurrentLoan true.
     */
    private void downloadLoan(Book2 book, boolean download) {
        if (!download) {
            view.onDownloadDone(book, "", true);
            return;
        }

        startDownload(book, false);
        // The model's current download id is cleared before the resources download starts.
        libraryModel.setCurrentDownloadId("");
        libraryModel.downloadBookResources(book, new LibraryModel.DownloadCallback() {
            @Override
            public void onProgress(DownloadProgress progress) {
                view.onDownloadProgress(book, progress.getPercent());
            }

            @Override
            public void onError(String errorMessage) {
                cancelDownload(book);
                view.onDownloadFailed(book, errorMessage);
            }

            @Override
            public void onComplete(String fileName) {
                finishDownload(book, fileName);
            }
        });
    }

    private void openBook(Book2 book, boolean download) {
        // A download fetches the whole book. CB formats also become the current loan.
        if (download) {
            if (book.getFormatInfo().isCbFormat()) {
                currentLoanId = book.getRecordId();
            }
            downloadBook(book);
        } else {
            // Without a download, a stream resumed earlier is opened when its local file can be
            // found. Otherwise that resource is fetched.
            String streamId = libraryModel.getResumeStreamId(book.getCompositeId());
            // An empty stream id skips the local file lookup.
            File streamFile = streamId.isEmpty() ? null : libraryModel.getLocalFile(book.getCompositeId(), streamId);

            currentLoanId = book.getRecordId();
            if (streamFile != null) {
                finishDownload(book, streamFile.getAbsolutePath());
            } else {
                downloadResource(book);
            }
        }
    }

    private void downloadBook(Book2 book) {
        AnalyticsTracker.getInstance().logEvent("event_download_book");

        startDownload(book, false);
        libraryModel.downloadBook(book, new LibraryModel.DownloadCallback() {
            @Override
            public void onProgress(DownloadProgress progress) {
                view.onDownloadProgress(book, progress.getPercent());
            }

            @Override
            public void onError(String errorMessage) {
                cancelDownload(book);
                view.onDownloadFailed(book, errorMessage);
            }

            @Override
            public void onComplete(String fileName) {
                // The view is told first, and then the model's deleteBookFiles runs for the same
                // composite id.
                finishDownload(book, fileName);
                libraryModel.deleteBookFiles(book.getCompositeId());
            }
        });
    }

    private void downloadResource(Book2 book) {
        AnalyticsTracker.getInstance().logEvent("event_download_resource");

        // With opening true, the view is asked to open the loan instead of being shown 0%
        // progress.
        startDownload(book, true);

        String streamId = libraryModel.getResumeStreamId(book.getCompositeId());
        if (streamId.isEmpty()) {
            // downloadBook calls startDownload again. The id is already listed, so only the
            // analytics are recorded a second time.
            downloadBook(book);
            return;
        }

        File streamFile = libraryModel.getLocalFile(book.getCompositeId(), streamId);

        // A stream file already on disk finishes without any network request.
        if (streamFile != null && streamFile.exists()) {
            finishDownload(book, streamFile.getAbsolutePath());
            return;
        }

        libraryModel.downloadStreamBook(book, streamId, new LibraryModel.DownloadCallback() {
            @Override
            public void onProgress(DownloadProgress progress) { }

            @Override
            public void onError(String errorMessage) {
                cancelDownload(book);
                view.onDownloadFailed(book, errorMessage);
            }

            @Override
            public void onComplete(String fileName) {
                finishDownload(book, fileName);
            }
        });
    }

    private void downloadFindawayTracks(Book2 book) {
        AnalyticsTracker.getInstance().logEvent("event_download_findaway");

        startDownload(book, false);

        Book bookRecord = book.getBookInfo();
        findawayModel.downloadBook(book, new FindawayCallbacks.DownloadCallback() {
            @Override
            public void onProgress(Book2 book, int percent) {
                view.onDownloadProgress(book, percent);
                // Each percent is also saved on the book record, not only shown.
                libraryModel.updateProgress(bookRecord, percent);
            }

            @Override
            public void onError(String errorMessage) {
                // Retry up to three times while the network is available
                if (getRetryCount(book.getRecordId()) <= 2 && CookieHelper.isNetworkAvailable()) {
                    incrementRetryCount(book.getRecordId());
                    downloadQueuedTracks();
                } else {
                    cancelDownload(book);
                    resetRetryCount(book.getRecordId());
                    view.onDownloadError(book, errorMessage);
                }
            }

            @Override
            public void onLoaded(FindawayResources findawayResources) {
                // The id is removed directly, not through finishDownload, so currentLoanId is left
                // unchanged.
                downloadingIds.remove(book.getRecordId());
                view.onLoanAlreadyAvailable(book, false);
            }

            // Restarts every Findaway loan still listed as downloading, including this one.
            // startDownload does not add their ids again.
            private void downloadQueuedTracks() {
                for (String bookId : downloadingIds) {
                    if (libraryModel.findBook(bookId) != null && libraryModel.findBook(bookId).getFormatInfo().isFindaway())
                        downloadFindawayTracks(libraryModel.findBook(bookId));
                }
            }
        });
    }

    /**
     * A Findaway book already downloaded is reported as available. When download is false,
     * only the content id is passed on, and only if the audiobook is present. Tracks are fetched
     * only when download is true and no download is running.
     */
    public void handleLoanAction(Book2 book, boolean download) {
        if (libraryModel.isFindawayDownloaded(book.getCompositeId())) {
            view.onLoanAlreadyAvailable(book, true);
        } else if (!download) {
            if (book.getFindawayBook() != null && book.getFindawayBook().parseResources().getAudiobook() != null) {
                view.onFileReady(book, book.getFindawayBook().getContentId());
            }
        } else if (!isDownloading(book)) {
            downloadFindawayTracks(book);
        }
    }

    /**
     * Skips loans that are already downloading, loans with no signed-in user, and loans that are
     * not local.
     */
    public void autoDownload(Book2 book) {

        if (isDownloading(book)
                || AppPreferences.getInstance().getUserId().isEmpty()
                || !book.isLocal()) {
            return;
        }

        if (isDownloading(book) || AppPreferences.getInstance().getUserId().isEmpty()) {
            return;
        }

        // Findaway needs tracks that are not yet downloaded. Other non-audio/video loans download
        // only when encrypted or CB with no file on disk, and audio/video only when its resources
        // are incomplete.
        boolean shouldDownload = false;
        if (book.getFormatInfo().isFindaway()) {
            shouldDownload = !libraryModel.isFindawayDownloaded(book.getCompositeId());
        } else if (!book.getFormatInfo().isAudioOrVideo()) {
            if ((book.getFormatInfo().isEncrypted() || book.getFormatInfo().isCbFormat())
                    && libraryModel.findDownloadedFile(book.getCompositeId()) == null) {
                shouldDownload = true;
            }
        } else {
            shouldDownload = !libraryModel.isBookComplete(book.getBaseId());
        }

        if (shouldDownload) {
            downloadIfAllowed(book);
        }
    }

    private void downloadIfAllowed(Book2 book) {
        // The stored download type is used as an index into DownloadMode's values.
        DownloadMode downloadMode = DownloadMode.values()[AppPreferences.getInstance().getDownloadType()];
        boolean onlyInWifi = AppPreferences.getInstance().isDownloadOnlyWifi();
        int selectedLimitSize = AppPreferences.getInstance().getDownloadLimitSize();

        // The Wi-Fi-only setting is checked before the mode, so it also blocks ALWAYS.
        if (onlyInWifi && !CookieHelper.isWifiConnected()) {
            return;
        }

        if (downloadMode == DownloadMode.NEVER) {
            return;
        }

        // LIMIT_SIZE needs a known positive size within the limit. With a limit of 50, a size of
        // 30 passes, while a size of 0 or 60 is skipped.
        if (downloadMode == DownloadMode.ALWAYS ||
                (downloadMode == DownloadMode.LIMIT_SIZE
                        && book.getFileSize() > 0
                        && book.getFileSize() <= selectedLimitSize)) {
            if (book.getFormatInfo().isFindaway()) {
                downloadFindawayTracks(book);
            } else if (book.getFormatInfo().isAudioOrVideo()) {
                // download is true here because downloadLoan otherwise downloads nothing.
                downloadLoan(book, true);
            } else {
                downloadBook(book);
            }
        }
    }

    /**
     * Removes the id before the model cancels, so isDownloading is false at once. Findaway is
     * checked before audio/video to pick which cancel is used.
     */
    public void cancelDownload(Book2 book) {
        downloadingIds.remove(book.getRecordId());

        if (book.getFormatInfo().isFindaway()) {
            findawayModel.removeDownload(book);
        } else if (book.getFormatInfo().isAudioOrVideo()) {
            libraryModel.cancelDownloadFor(book.getCompositeId());
        } else {
            libraryModel.cancelDownload(book.getCompositeId());
        }
    }

    private int getRetryCount(String bookId) {
        return retryCounts.containsKey(bookId) ? retryCounts.get(bookId) : 0;
    }

    private void incrementRetryCount(String bookId) {
        retryCounts.put(bookId, getRetryCount(bookId) + 1);
    }

    private void resetRetryCount(String bookId) {
        // Removing the key puts the count back to 0 for any later download.
        retryCounts.remove(bookId);
    }
}
