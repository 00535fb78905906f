package io.audioengine.mobile

/**
 * Told how far the download of one chapter has got.
 */
interface ProgressListener {

    /**
     * @param download the download the chapter belongs to
     * @param bytesRead bytes of the response body read so far
     * @param contentLength the body's length, or -1 when the server did not send it
     * @param done true once, when the whole body has been read and handed on
     */
    fun update(download: Download, chapter: Chapter, bytesRead: Long, contentLength: Long, done: Boolean)
}
