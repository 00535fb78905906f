/*
 * Callback interfaces through which library operations report results. Each reports failure as an
 * error type string. On success, downloads report progress and then the finished file path; the
 * others report a book, a loan summary or a download URL. SyncCallback also marks the start and
 * end of a whole sync, with a book passed for each success in between.
 */
package velvitro.reader.library.model;

import velvitro.reader.library.model.network.dto.LoanSummary;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.utils.network.download.DownloadProgress;

public interface LibraryModel {

    interface DownloadCallback {
        void onProgress(DownloadProgress info);

        void onError(String type);

        void onComplete(String filePath);
    }

    interface BookCallback {
        void onError(String type);

        void onSuccess(Book2 book);
    }

    interface SyncCallback {
        void onStart();

        void onError(String type);

        void onSuccess(Book2 book);

        void onComplete();
    }

    interface BookInfoCallback {
        void onError(String type);

        void onSuccess(LoanSummary info);
    }

    interface BookmarkCallback {
        void onSuccess(final String downloadUrl);

        void onError(final String error);
    }
}
