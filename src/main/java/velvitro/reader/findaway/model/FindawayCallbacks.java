/*
 * Callback interfaces for asynchronous session setup, license loading and downloads. Each has a
 * success path and an onError that takes a message string, and downloads also report a percentage
 * per book.
 */
package velvitro.reader.findaway.model;

import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.storage.Book2;

public interface FindawayCallbacks {

    public interface SessionCallback {
        void onSuccess();
        void onError(String errorMsg);
    }

    public interface ContentCallback {
        void onLoaded(FindawayResources license);
        void onError(String errorMsg);
    }

    public interface DownloadCallback {
        void onLoaded(FindawayResources book);
        void onProgress(Book2 book, int percentage);
        void onError(String errorMsg);
    }
}
