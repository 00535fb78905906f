package io.audioengine.mobile

/**
 * Told how far the copy of one chapter file has got while a book moves to another directory.
 */
interface MoveProgressListener {

    /**
     * @param bytesRead bytes copied so far
     * @param contentLength the length of the source file
     * @param done true once the source has no more bytes
     */
    fun update(content: Content, chapter: Chapter, bytesRead: Long, contentLength: Long, done: Boolean)
}
