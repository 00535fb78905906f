package velvitro.reader.utils.crypto.media;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.crypto.AesCipher;
import velvitro.reader.utils.crypto.CipherHelper;
import velvitro.reader.utils.keystore.KeyStoreManager;
import timber.log.Timber;

/**
 * Implementation that supports ciphered contents
 * useful to read content from URL and offline files
 */
public class EncryptedDataSource implements DataSource
{

    /**
     * 128 bytes, eight 16-byte AES blocks; chunkSize = 128 * 10 * 1000 = 1,280,000 bytes. Both are
     * static and mutable, so a change affects every instance.
     */
    public static int chunkUnit = 16 * 8;
    /**
     * size of each decrypted block in bytes
     */
    public static int chunkSize = chunkUnit * 10 * 1000;
    /**
     * Number of chunks requested since open(); the next chunk starts at dataSpec.position + blockIndex *
     * chunkSize.
     */
    int blockIndex = 1;

    private ByteArrayInputStream decryptedStream;
    private AesCipher cipher;

    private DataSpec dataSpec;
    /**
     * -1 means unknown until resolveLength() reads it from the server or the file.
     */
    private long contentLength = -1;

    private int failureCount = 0;

    /**
     * Constructor
     */
    public EncryptedDataSource( long contentLength )
    {
        // instance cipher
        this.contentLength = contentLength;
        cipher = CipherHelper.createCipher();
    }

    /**
     * Decrypts the first chunk before returning, so open() waits on the first network or file
     * read.
     */
    @Override
    public long open(DataSpec dataSpec )
    {

        // assign data spec
        this.dataSpec = dataSpec;

        Timber.d("open " + dataSpec.position);

        // reset
        blockIndex = 1;

        // decrypt first block
        loadBlock(dataSpec.uri.toString(), dataSpec.position);

        Timber.d("available " + contentLength);

        return resolveLength(dataSpec);
    }

    /**
     * A known length is returned as is. Otherwise it comes from the connection's Content-Length
     * (-1 when absent) or File.length() (0 for a missing file).
     */
    private long resolveLength(DataSpec dataSpec) {

        if (contentLength < 0) {

            if(AppUtils.isWebUrl(dataSpec.uri.toString())) {

                // get connection
                URLConnection connection = null;

                try {
                    connection = (URLConnection) FirebasePerfUrlConnection.instrument((new URL(dataSpec.uri.toString()).openConnection()));

                    // initialize
                    contentLength = connection.getContentLength();

                } catch ( IOException e )
                {
                    // Nothing is cached on failure, so a later call asks again.
                    return -1;
                } finally {
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                }
            } else {
                // get file
                File file = new File(dataSpec.uri.toString());
                contentLength = file.length();
            }
        }

        return contentLength;
    }

    /**
     * One call returns at most what is left of the current chunk, so callers must loop until they
     * have enough bytes.
     */
    @Override
    public int read( byte[] buffer, int offset, int readLength ) throws IOException
    {

        // check stream
        if( decryptedStream == null || decryptedStream.available() == 0 )
        {
            // A missing stream means the last load gave up, so that chunk is requested again.
            if( decryptedStream == null ) {
                blockIndex -= 1;
            }
            // set initial file position
            loadBlock(dataSpec.uri.toString(), dataSpec.position + blockIndex * chunkSize);
            // Incremented after the load, so the index always names the chunk that comes next.
            blockIndex += 1;
        }

        // A chunk that could not be loaded fails this read; a retried read asks for it again.
        if( decryptedStream == null ) {
            throw new IOException("Chunk " + (blockIndex - 1) + " of " + dataSpec.uri + " could not be loaded");
        }
        // read data from stream
        return decryptedStream.read( buffer, offset, readLength );
    }

    @Override
    public final Uri getUri()
    {
        return dataSpec.uri;
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders()
    {
        return new HashMap<>();
    }

    /**
     * Replaces decryptedStream with one decrypted chunk starting at position. The reader key is
     * fetched on every call, which reads the keystore password resource again.
     */
    private void loadBlock(String url, long position) {

        try {
            // fix block position if is bigger than total length
            if (contentLength >= 0 && position > contentLength) {
                position = contentLength;
            }

            Timber.d("%s block decrypt position %s", url, position);

            // close previous stream
            if(decryptedStream != null) {
                decryptedStream.close();
            }

            if(AppUtils.isWebUrl(dataSpec.uri.toString())) {
                decryptedStream = new ByteArrayInputStream( cipher.decryptRemoteBlock( url, chunkSize, position, KeyStoreManager.getInstance().getReaderKey(), contentLength));
            } else {
                decryptedStream = new ByteArrayInputStream( cipher.decryptFileBlock( url, chunkSize, position, KeyStoreManager.getInstance().getReaderKey()));
            }

            // reset failure count
            failureCount = 0;

        }catch(GeneralSecurityException | IOException e) {

            // Retries recursively: failures 1 to 4 retry and the fifth stops, so there are five
            // attempts in all. Success resets the counter, so each chunk gets its own five.
            failureCount++;

            // retry up to 5 times
            if(failureCount < 5) {
                loadBlock(url, position);
            } else {
                e.printStackTrace();
                decryptedStream = null;
                failureCount = 0;
            }
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {

    }

    @Override
    public void close() {

    }
}
