/*
 * Encrypts and decrypts data in fixed-size chunks, each stored as a fresh random 16-byte IV
 * followed by its ciphertext, using the cipher and chunk size from the encryption config. An
 * instance is bound once to one direction: encryptTo then write calls, or decryptFrom then read
 * calls until -1. stringToKey turns key strings into AES keys.
 */
package io.audioengine.mobile

import android.content.Context
import timber.log.Timber
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom

import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class MrCrypto(private val context: Context, private val encryptionConfig: EncryptionConfig) {

    /**
     * Plaintext bytes per chunk; each on-disk chunk is this plus the 16-byte IV.
     */
    val chunkSize: Int
    /**
     * Holds one on-disk chunk during read, with ciphertext stored from index 16 onward.
     */
    private val buf: ByteArray
    private val out: ByteArray
    var done: Boolean = false
    private val cipher: Cipher?
    private var mode: Short
    private var key: SecretKey? = null
    private var mIv: IvParameterSpec? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null

    init {
        this.chunkSize = encryptionConfig.chunckSize()
        this.buf = ByteArray(encryptionConfig.chunckSize() + 16)
        this.out = ByteArray(encryptionConfig.chunckSize())
        this.done = false
        this.cipher = encryptionConfig.cipher()
        // encryptTo and decryptFrom each throw once this is set, so an instance is bound only
        // once.
        this.mode = MODE_UNSET
    }

    val chunkOnDiskSize: Int
        get() = this.chunkSize + 16

    /**
     * With chunk 1000, size 2500 gives 2*1016 + 500 + 16 = 2548, and size 2000 gives 2032.
     */
    fun encryptedSize(size: Long): Long {
        val chunkSize = this.chunkSize.toLong()
        return if (size % chunkSize > 0)
            size / chunkSize * (chunkSize + 16) + size % chunkSize + 16
        else
            size / chunkSize * (chunkSize + 16)
    }

    /**
     * Rounds the chunk count up and removes 16 per chunk: with chunk 1000, 2548 / 1016 rounds up
     * to 3, so 2548 - 48 = 2500.
     */
    fun originalSize(size: Long): Long {
        val sizeDouble = size.toDouble()
        val chunkOnDiskSize = this.chunkOnDiskSize.toDouble()
        val numBlocks = Math.ceil(sizeDouble / chunkOnDiskSize).toLong()
        return size - numBlocks * 16
    }

    /**
     * Keys not 32 characters long are Base64-decoded; any decoding failure comes back as
     * AudioEngineException.
     */
    @Throws(AudioEngineException::class)
    fun stringToKey(key: String): SecretKeySpec {
        try {
            return if (key.length != 32) {
                SecretKeySpec(KeyMangler.keyToBytes(key), "AES")
            } else if (this.base64Encoded(key) && !context.getSharedPreferences("PLAYBACK_ERROR", Context.MODE_PRIVATE).getBoolean(key + "-playback-error", false)) {
                // Reached only when a 32-character key matches the Base64 pattern and has no
                // stored playback-error flag; hex keys match that pattern too, so the flag is what
                // sends them to the hex parser.
                SecretKeySpec(KeyMangler.keyToBytes(key), "AES")
            } else {
                SecretKeySpec(KeyMangler.keyStringToBytes(key), "AES")
            }
        } catch (e: Exception) {
            Timber.d(e, "Exception: %s", e.message)
            throw AudioEngineException(e.message)
        }
    }

    @Throws(AudioEngineException::class)
    fun encryptTo(os: OutputStream, skey: String) {
        this.key = this.stringToKey(skey)
        if (this.mode != MODE_UNSET) {
            throw AudioEngineException("Encryption or decryption mode as already been selected for this instance.")
        }

        this.outputStream = os
        this.mode = ENCRYPT_MODE
    }

    fun randomIVBytes(): ByteArray {
        val iv = ByteArray(16)
        SecureRandom().nextBytes(iv)
        return iv
    }

    @Throws(AudioEngineException::class)
    fun decryptFrom(`is`: InputStream, skey: String) {
        this.key = this.stringToKey(skey)
        if (this.mode != MODE_UNSET) {
            throw AudioEngineException("Encryption or decryption mode as already been selected for this instance.")
        }

        this.inputStream = `is`
        this.mode = DECRYPT_MODE
    }

    /**
     * Encrypts one chunk per call under a new random IV; needs encryptTo first, and any failure
     * becomes AudioEngineException.
     */
    @Throws(AudioEngineException::class)
    fun write(buf: ByteArray, offset: Int, length: Int) {
        try {
            val iv = randomIVBytes()
            mIv = IvParameterSpec(iv)

            if (cipher == null) {
                throw AudioEngineException("Cipher not initialized.")
            }
            cipher.init(Cipher.ENCRYPT_MODE, key, mIv)
            cipher.doFinal(buf, offset, length, out)
            // The IV goes out ahead of the ciphertext, where read expects to find it.
            outputStream!!.write(iv, 0, iv.size)
            // Writes length bytes of ciphertext, so the on-disk chunk is length + 16, matching
            // encryptedSize.
            outputStream!!.write(out, 0, length)
        } catch (ex: Exception) {
            println("EXCEPTION writing to output: " + ex.message)
            throw AudioEngineException(ex.toString())
        }

    }

    /**
     * Decrypts one on-disk chunk into bytes at offset and returns the plaintext length, or -1 once
     * the stream is exhausted.
     */
    @Throws(AudioEngineException::class)
    fun read(bytes: ByteArray, offset: Int): Int {
        if (this.mode != DECRYPT_MODE) {
            throw AudioEngineException("This MrCrypto instance is not in decrypt mode. Did you rememeber to call decryptFrom ()?")
        }

        // Set once the end of the stream has been reached; later calls return -1.
        if (this.done) {
            return -1
        }

        try {
            val iv = ByteArray(16)

            val ciphertextSize = this.chunkSize + 16
            var i: Int = 0
            var r: Int

            // first read in the IV
            while (i < 16) {
                // End of stream before any IV byte is a clean finish; ending partway through the
                // IV means a truncated chunk.
                if ((inputStream!!.read().also { r = it }) != -1) {
                    iv[i] = r.toByte()
                    i++
                } else if (i == 0) {
                    done = true
                    return -1
                } else {
                    throw AudioEngineException("end of file during header")
                }
            }

            // now read in the rest of the ciphertext
            while (i < ciphertextSize) {
                // Short reads repeat until a full chunk arrives; end of stream stops early and
                // sets done.
                if ((inputStream!!.read(this.buf, i, ciphertextSize - i).also { r = it }) != -1) {
                    i += r
                } else {
                    println("received -1 from underlying input stream")
                    done = true
                    break
                }
            }
            mIv = IvParameterSpec(iv)
            if (cipher == null) {
                throw AudioEngineException("Cipher not initialized.")
            }
            cipher.init(Cipher.DECRYPT_MODE, key, mIv)

            // A partial chunk decrypts only its i - 16 ciphertext bytes: with chunk 1000, a
            // 516-byte tail gives 500.
            if (i == ciphertextSize) {
                return cipher.doFinal(this.buf, 16, this.chunkSize, bytes, offset)
            } else {
                return cipher.doFinal(this.buf, 16, i - 16, bytes, offset)
            }
        } catch (ex: Exception) {
            throw AudioEngineException(ex.toString())
        }

    }

    @Throws(AudioEngineException::class)
    fun close() {}

    private fun base64Encoded(stringToCheck: String): Boolean {
        // Matches a whole string of 4-character groups, the last allowed to end with one or two
        // padding signs.
        val pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"
        return Pattern.compile(pattern).matcher(stringToCheck).matches()
    }

    companion object {
        private val ENCRYPT_MODE: Short = 1
        private val DECRYPT_MODE: Short = 2
        private val MODE_UNSET: Short = 3

        /**
         * Returns 16 random bytes as 32 lowercase hex characters.
         */
        @JvmStatic
        fun randomKey(): String {
            val b = ByteArray(16)
            SecureRandom().nextBytes(b)

            return KeyMangler.bytesToKeyString(b)
        }
    }
}
