/*
 * Callbacks DownloadPresenter uses to report each loan's progress, completion, failure and
 * readiness to the screen that owns it.
 */
package velvitro.reader.library.presenter.download;

import velvitro.reader.library.model.storage.Book2;

public interface DownloadView {

    void onDownloadFailed(Book2 book, String errorMessage);
    void onDownloadDone(Book2 book, String filePath, boolean isCurrentLoan);
    void onLoanOpenRequested(Book2 book, boolean isOpening);
    void onDownloadProgress(Book2 book, int progress);
    void onDownloadError(Book2 book, String errorMessage);
    void onLoanAlreadyAvailable(Book2 book, boolean showPlayer);

    void onFileReady(Book2 book, String url);
}
