/*
 * Callback for the two possible outcomes of a book download: the finished book, or the error that
 * stopped it.
 */
package velvitro.reader.utils.network.download;

import velvitro.reader.library.model.storage.BookInfo;

public interface DownloadCallback {

    void onDownloadComplete(BookInfo book);

    void onError(Throwable error);

}
