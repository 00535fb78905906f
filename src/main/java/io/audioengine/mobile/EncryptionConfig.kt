package io.audioengine.mobile

import javax.crypto.Cipher

/**
 * What MrCrypto needs to read and write the chunked audio files: the plain-text size of one chunk
 * and the cipher that encrypts each chunk.
 */
interface EncryptionConfig {

    /**
     * Plain-text bytes per chunk; each chunk is stored as a 16-byte IV followed by its cipher text.
     */
    fun chunckSize(): Int

    /**
     * The cipher for every chunk, or null when the platform has none, which MrCrypto reports as
     * "Cipher not initialized."
     */
    fun cipher(): Cipher?
}
