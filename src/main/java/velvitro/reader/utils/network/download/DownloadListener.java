package velvitro.reader.utils.network.download;

import velvitro.reader.library.model.storage.BookInfo;

/**
 * DownloadCallback under the name the download handlers use: a finished download arrives as
 * onSuccess, so a listener can be handed straight to FileDownloader.
 */
public interface DownloadListener extends DownloadCallback {

    void onSuccess(BookInfo book);

    @Override
    default void onDownloadComplete(BookInfo book) {
        onSuccess(book);
    }
}
