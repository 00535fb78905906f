package io.audioengine.mobile

import java.io.IOException

/**
 * A stream whose next read can start at a given byte of its plain content.
 */
interface SeekableInputStream {

    /**
     * Moves the stream so the next read returns the byte at [pos] of the plain content.
     */
    @Throws(IOException::class)
    fun seekTo(pos: Long)
}
