/*
 * Checks EncryptedDataSource against a protected audiobook track. Before each test it logs in,
 * borrows the title, builds the track's streaming address from the first active loan and downloads
 * the raw encrypted bytes. The tests read the track through the data source from the network and
 * from a local file, at offset zero and mid-file, and compare the results. One test stops the
 * server partway through to check that the failure surfaces as an IOException. The read helper
 * opens a source at a position and collects bytes until read returns zero or less.
 */
package velvitro.reader.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velvitro.reader.JobSession;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.utils.crypto.media.EncryptedDataSource;

/** The player's decryption of protected media (EncryptedDataSource), streamed and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DecryptionTest {

    private String track;
    private byte[] encrypted;

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Before
    public void borrowAProtectedAudiobook() throws Exception {
        JobSession.logIn("2000001", "reader1");
        MediaJobs.borrow("100025");
        // toBlocking().value() waits for the single result of the loans call, and the first loan
        // in the list is used.
        Loan loan = new LibraryLoanRepository().loadAllActiveLoans().toBlocking().value().get(0);
        // The address MediaPlaybackManager streams a track from.
        track = loan.getDownloadUrl() + "&ocsResourceId=track01.wav&format=AUDIO_ENCRYPTED";
        HttpURLConnection connection = (HttpURLConnection) new URL(track).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The length of these raw bytes is passed to every EncryptedDataSource as the track's
            // total size.
            encrypted = in.readAllBytes();
        }
    }

    @Test
    public void aStreamedTrackDecryptsToTheWaveFromAnyOffset() throws Exception {
        byte[] whole = read(track, 0);
        assertEquals("RIFF", new String(whole, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(whole, 8, 4, "US-ASCII"));
        // The decrypted output must be exactly as long as the downloaded bytes.
        assertEquals(encrypted.length, whole.length);
        // Seeking lands mid-block: the counter and the skipped key stream must follow the offset.
        assertArrayEquals(Arrays.copyOfRange(whole, 1001, whole.length), read(track, 1001));
    }

    @Test
    public void aDownloadedTrackDecryptsLikeTheStreamedOne() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "track01.wav");
        Files.write(file.toPath(), encrypted);
        // Offset 4099 lies three bytes past the first 4096-byte span that the read helper's buffer
        // covers.
        assertArrayEquals(read(track, 0), read(file.getPath(), 0));
        assertArrayEquals(read(track, 4099), read(file.getPath(), 4099));
    }

    @Test
    public void aChunkThatCannotBeFetchedFailsTheReadInsteadOfEndingTheTrack() throws Exception {
        // chunkSize is a static field, so it is saved here and restored in finally; otherwise the
        // 4096 value would carry over into later tests in the same JVM.
        int chunkSize = EncryptedDataSource.chunkSize;
        EncryptedDataSource.chunkSize = 4096;
        try {
            EncryptedDataSource source = new EncryptedDataSource(encrypted.length);
            source.open(new DataSpec.Builder().setUri(Uri.parse(track)).build());
            // The first read fills all 4096 bytes. After the server stops, the next chunk cannot
            // be fetched, and the read must throw instead of returning end of input.
            assertEquals(4096, source.read(new byte[4096], 0, 4096));
            JobSession.stopServer();
            assertThrows(IOException.class, () -> source.read(new byte[4096], 0, 4096));
        } finally {
            EncryptedDataSource.chunkSize = chunkSize;
        }
    }

    private byte[] read(String uri, long position) throws IOException {
        EncryptedDataSource source = new EncryptedDataSource(encrypted.length);
        source.open(new DataSpec.Builder().setUri(Uri.parse(uri)).setPosition(position).build());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // ExoPlayer data sources signal the end with a negative result, so the loop stops on any
        // count of zero or less.
        for (int n; (n = source.read(buffer, 0, buffer.length)) > 0; ) {
            out.write(buffer, 0, n);
        }
        source.close();
        return out.toByteArray();
    }
}
