/*
 * Presents an encrypted file as a plain byte InputStream that can also seek. MrCrypto is attached
 * to the file stream at construction and decrypts one chunk at a time into decryptedBuf. read
 * serves bytes from that buffer and asks for the next chunk once it is used up. seekTo maps a
 * plaintext offset to the start of its chunk on disk and leaves the offset within that chunk for
 * the next read.
 */
package io.audioengine.mobile

import timber.log.Timber

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class CryptoFileInputStream@Throws(FileNotFoundException::class, AudioEngineException::class)
constructor(file: File, protected var crypto: MrCrypto, skey: String) : InputStream(), SeekableInputStream {

  private val fileInputStream: FileInputStream = FileInputStream(file)
  private val decryptedBuf: ByteArray
  private var decryptedIndex: Int = 0
  private var endOfChunk: Int = 0
  private var remainingSeekOffset: Int = 0

  init {
    crypto.decryptFrom(fileInputStream, skey)
    this.decryptedBuf = ByteArray(crypto.chunkSize)
    this.decryptedIndex = decryptedBuf.size // force decrypt
    this.endOfChunk = decryptedBuf.size
    this.remainingSeekOffset = 0
  }

  @Throws(IOException::class)
  override fun seekTo(pos: Long) {
    val chunkSize = crypto.chunkSize
    val ivSize = crypto.chunkOnDiskSize - chunkSize
    // With chunkSize 1000 and an on-disk chunk of 1016, pos 2500 gives chunkN 2, intra 500 and
    // file position 2032.
    val chunkN = pos / chunkSize.toLong()
    val intra = (pos - chunkSize.toLong() * chunkN).toInt()
    val position = chunkN * (chunkSize + ivSize)

    Timber.d("Seeking to position: %s actual position: %s remaining: %s", pos, position, intra)

    this.remainingSeekOffset = intra
    this.decryptedIndex = decryptedBuf.size
    this.endOfChunk = decryptedBuf.size

    fileInputStream.channel.position(position)
  }

  @Throws(IOException::class)
  override fun read(): Int {
    if (decryptedIndex >= decryptedBuf.size) {
      decryptedIndex = 0

      if (remainingSeekOffset != 0) {
        // After a seek, reading resumes inside the newly decrypted chunk at the stored offset
        // instead of at its start.
        decryptedIndex = remainingSeekOffset
        remainingSeekOffset = 0
      }

      try {
        val read = crypto.read(decryptedBuf, 0)
        if (read == -1) {
          Timber.d("got -1 from crypto. returning -1")
          return -1
        } else if (read < decryptedBuf.size) {
          // A short final chunk lowers endOfChunk, so the later branch returns -1 once its bytes
          // are used.
          endOfChunk = read
        }
      } catch (e: AudioEngineException) {
        throw IOException(e)
      }

    } else if (decryptedIndex >= endOfChunk) {
      Timber.d("endOflastChunk returning -1")
      return -1
    }

    return decryptedBuf[decryptedIndex++].toInt() and 0xff
  }

  @Throws(IOException::class)
  override fun close() {
    fileInputStream.close()
  }

}
