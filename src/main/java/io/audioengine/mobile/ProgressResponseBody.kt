package io.audioengine.mobile

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import java.io.IOException

/**
 * Wraps a chapter's response body and reports to [progressListener] how much of it has been read:
 * once per whole percent while reading, and once with done = true when the body has been read to
 * its end and closed, so the chapter's file is complete on disk by then. A body closed before its
 * end (a paused or cancelled call, a failed write) never reports done.
 */
class ProgressResponseBody(private val responseBody: ResponseBody,
                           private val progressListener: ProgressListener,
                           private val download: Download,
                           private val chapter: Chapter) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource {
        // One source per body: ResponseBody.close() closes what source() returns, which must be
        // the one that was read.
        return bufferedSource ?: progressSource(responseBody.source()).buffer().also { bufferedSource = it }
    }

    private fun progressSource(source: Source): Source = object : ForwardingSource(source) {
        private var totalBytesRead = 0L
        private var lastPercentage = -1
        private var exhausted = false
        private var doneReported = false

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            if (bytesRead == -1L) {
                exhausted = true
            } else {
                totalBytesRead += bytesRead
                val length = contentLength()
                val percentage = if (length > 0) (totalBytesRead * 100 / length).toInt() else 0
                if (percentage != lastPercentage) {
                    lastPercentage = percentage
                    progressListener.update(download, chapter, totalBytesRead, length, false)
                }
            }
            return bytesRead
        }

        @Throws(IOException::class)
        override fun close() {
            super.close()
            if (exhausted && !doneReported) {
                doneReported = true
                progressListener.update(download, chapter, totalBytesRead, contentLength(), true)
            }
        }
    }
}
