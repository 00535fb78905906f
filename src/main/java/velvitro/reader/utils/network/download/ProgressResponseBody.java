/*
 * ResponseBody wrapper that counts bytes as the caller reads them and reports each read to a
 * ProgressListener. Content type and length pass straight through to the wrapped body. The
 * counting happens in a ForwardingSource that source() creates once and caches, so every read
 * through this body updates the same running total.
 */
package velvitro.reader.utils.network.download;

import java.io.IOException;

import timber.log.Timber;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    /**
     * Cached so repeated source() calls share one counter; creating a new wrapper would restart
     * the count at zero.
     */
    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Cumulative across every read of this body.
            long totalBytesRead = 0L;

            long lastPercent = -1L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The final read returns -1 at end of stream and adds nothing to the total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                if (listener != null) {
                    // Logs only when the whole-number percent changes: with 1000 total bytes, 505
                    // read gives 50505 / 1000 = 50.
                    if (responseBody.contentLength() > 0 && lastPercent != ((totalBytesRead * 100) / responseBody.contentLength())) {
                        Timber.d(totalBytesRead + " " + responseBody.contentLength() + " ---> " + ((totalBytesRead * 100) / responseBody.contentLength()) + " % ");
                        lastPercent = (totalBytesRead * 100) / responseBody.contentLength();
                    }
                    // Called on every read, even when the length is unknown, and done is true only
                    // on the end-of-stream read. Filtering by percent is left to the listener.
                    listener.onProgress(totalBytesRead, responseBody.contentType(), responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
