/*
 * Receives cumulative byte counts while a response body is being read.
 */
package velvitro.reader.utils.network.download;

import okhttp3.MediaType;

public interface ProgressListener {

    void onProgress(long bytesRead, MediaType mediaType, long contentLength, boolean done);
}
