/*
 * Wraps an okio source to report progress while a chapter file is read, passing the content,
 * chapter, bytes read so far, file length and an end-of-stream flag to a listener. The listener
 * fires only when the whole-number percentage changes or sits at 100.
 */
package io.audioengine.mobile

import okio.Buffer
import okio.ForwardingSource
import okio.Source
import java.io.File
import java.io.IOException

class MoveProgressSource(private val content: Content,
                         private val chapter: Chapter,
                         file: File,
                         private val progressListener: MoveProgressListener,
                         source: Source) : ForwardingSource(source) {
    private var chapterLength: Long = 0
    private var totalBytesRead: Long = 0
    private var percentage = 0
    private var lastPercentage = 0

    init {
        chapterLength = file.length()
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead: Long = super.read(sink, byteCount)
        totalBytesRead += if (bytesRead != -1L) bytesRead else 0L

        // An empty file leaves percentage at 0, avoiding division by zero; 50 of 200 bytes gives
        // 25.
        if (chapterLength != 0L) {
            percentage = (totalBytesRead * 100 / chapterLength).toInt()
        }
        // At 100, every read reports, so the final -1 read reaches the listener with its done flag
        // set.
        if (percentage != lastPercentage || percentage == 100) {
            lastPercentage = percentage
            progressListener.update(content, chapter, totalBytesRead, chapterLength, bytesRead == -1L)
        }

        return bytesRead
    }

}
