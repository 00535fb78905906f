/*
 * Reports the outcome of a download to a callback. A finished download is checked against its
 * format; it is then either announced with the file path, or deleted and reported as an error. An
 * earlier onError stops a later completion. The callback may be null, in which case only the
 * deletion and the error logging take effect.
 */
package velvitro.reader.library.model.subscriber;

import java.io.File;

import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.utils.network.download.DownloadListener;

public class DownloadHandler implements DownloadListener {

    private LibraryModel.DownloadCallback callback;
    /**
     * Path of the downloaded file, returned on completion and deleted when the result fails the
     * check.
     */
    private String filePath;
    // Set once an error was reported, so that no completion follows it.
    private boolean hasError;

    public DownloadHandler(String filePath, LibraryModel.DownloadCallback callback) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(BookInfo book) {
        // An invalid result deletes the file even if an error was already reported, while a valid
        // one is announced only when no error came first.
        if (isValidDownload(book)) {
            if (!hasError) {
                if (callback != null) {
                    callback.onComplete(filePath);
                }
            }
        } else {
            new File(filePath).delete();
            if (callback != null) {
                callback.onError("");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        timber.log.Timber.e(e);
        // Set before notifying the callback, so a later onSuccess cannot also report completion.
        hasError = true;
        if (callback != null) {
            callback.onError(e.getLocalizedMessage());
        }
    }

    private boolean isValidDownload(BookInfo book) {
        // A missing book or missing format info counts as invalid and leads to deletion. Formats
        // other than EPUB and PDF pass without any check.
        if (book != null && book.getFormatInfo() != null) {
            if (book.getFormatInfo().isEpub()) {
                return isValidEpub(filePath);
            } else if (book.getFormatInfo().isPdf()) {
                return isValidPdf(filePath);
            } else {
                return true;
            }
        }
        return false;
    }

    // PDF files are accepted without checking their content.
    private boolean isValidPdf(String filePath) {
        return true;
    }

    // EPUB files are accepted without checking their content.
    private boolean isValidEpub(String filePath) {
        return true;
    }
}
