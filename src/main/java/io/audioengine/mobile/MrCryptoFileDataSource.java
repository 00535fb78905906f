/*
 * Serves decrypted audio of a downloaded chapter to ExoPlayer as a DataSource. open takes the
 * three hyphen-separated fields of the requested file name, looks the chapter up through
 * PersistenceEngine, opens its local file in a CryptoFileInputStream with the chapter key, and
 * seeks to the requested position. read then hands out bytes until the decrypted length is used
 * up. The class also acts as the EncryptionConfig given to MrCrypto, supplying chunk size and
 * cipher.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import timber.log.Timber;

class MrCryptoFileDataSource implements DataSource, EncryptionConfig {

  private final Context context;
  private CryptoFileInputStream cryptoFileInputStream;
  private long bytesRemaining;
  private Uri uri;
  private PersistenceEngine persistenceEngine;

  public MrCryptoFileDataSource(Context context, PersistenceEngine engine) {
    this.context = context;
    this.persistenceEngine = engine;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {

  }

  @Override public long open(DataSpec dataSpec) throws IOException {

    String uriData = dataSpec.uri.toString();
    // For a URI ending in /abc-2-7.mp3 the text between the last slash and last dot is abc-2-7, so
    // parts is abc, 2 and 7; fewer fields or non-numeric ones throw from the array access or
    // parseInt.
    String trim = uriData.substring(uriData.lastIndexOf("/") + 1, uriData.lastIndexOf("."));
    String []  parts = trim.split("-");

    // get the chapter info from the database
    Chapter chapter = persistenceEngine.getChapter(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).toBlocking().first();
    // From here the URI is the chapter's stored url, not the requested one, and getUri reports it.
    this.uri = Uri.parse(chapter.url());

    final File downloadedFile = new File(uri.getPath());
    final MrCrypto mrCrypto = new MrCrypto(context, this);

    try {
      cryptoFileInputStream = new CryptoFileInputStream(downloadedFile, mrCrypto, chapter.getKey());
      // dataSpec.position is the position to skip the stream to.
      // Must be called to advance through the stream for subsequent data reads
      cryptoFileInputStream.seekTo(dataSpec.position);
    } catch (AudioEngineException e) {
      Timber.d(e, "Audio Engine Exception! Message: %s", e.getMessage());
      throw new IOException(e);
    }

    // The length comes from the encrypted file size through originalSize, minus the skipped bytes,
    // so the returned value is what remains from the position onward.
    bytesRemaining = mrCrypto.originalSize(downloadedFile.length()) - dataSpec.position;

    return bytesRemaining;
  }

  @Override public int read(byte[] bytes, int offset, int readLength) throws IOException {
    if (bytesRemaining == 0) {
      return C.RESULT_END_OF_INPUT;
    }

    // Never asks for more than remains. bytesRemaining drops only on positive reads, so an
    // end-of-stream result passes through unchanged.
    int bytesToRead = (int) Math.min(bytesRemaining, readLength);
    int bytesRead = cryptoFileInputStream.read(bytes, offset, bytesToRead);
    if (bytesRead > 0) {
      bytesRemaining -= bytesRead;
    }

    return bytesRead;
  }

  @Override public Uri getUri() {
    return uri;
  }

  @Override public Map<String, List<String>> getResponseHeaders() {
    return Collections.emptyMap();
  }

  @Override public void close() throws IOException {
    uri = null;
    if (cryptoFileInputStream != null) {
      cryptoFileInputStream.close();
    }
  }

  @Override public int chunckSize() {
    return EncryptionModule.CHUNK_SIZE;
  }

  @Override public Cipher cipher() {
    try {
      // With CFB8 and no padding, the ciphertext has the same length as the plaintext; if the
      // cipher is unavailable, null is returned after printing the trace.
      return Cipher.getInstance("AES/CFB8/NoPadding");
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      e.printStackTrace();
    }
    return null;
  }
}
