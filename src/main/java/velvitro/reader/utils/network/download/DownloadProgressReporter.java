/*
 * Turns raw byte counts from ProgressListener into DownloadProgress objects for the library. It
 * forwards one only when the whole-number percent has risen, so the library sees at most about one
 * update per percent instead of one per read.
 */
package velvitro.reader.utils.network.download;

import okhttp3.MediaType;

import velvitro.reader.library.model.LibraryModel;

public class DownloadProgressReporter implements ProgressListener {

    private final LibraryModel.DownloadCallback listener;
    /**
     * Starts at -1 so that the first report, even at 0%, passes the "greater than" test.
     */
    private int lastPercent = -1;

    public DownloadProgressReporter(LibraryModel.DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long bytesRead, MediaType mediaType, long contentLength, boolean done) {
        // An unknown length (OkHttp gives -1) or zero skips the report entirely, which also avoids
        // dividing by zero.
        if (contentLength > 0) {
            DownloadProgress downloadProgress = new DownloadProgress();
            downloadProgress.setBytesTotal(contentLength);
            downloadProgress.setBytesRead(bytesRead);

            // Integer division truncates: 512 of 2048 bytes gives 51200 / 2048 = 25.
            int percent = (int) (bytesRead * 100 / contentLength);
            downloadProgress.setPercent(percent);
            downloadProgress.setMediaType(mediaType);

            if (listener != null && percent > lastPercent) {
                listener.onProgress(downloadProgress);
            }
            // Updated even when listener is null or the percent did not rise, so a drop in percent
            // is remembered and only later rises are sent.
            lastPercent = percent;
        }
    }
}
