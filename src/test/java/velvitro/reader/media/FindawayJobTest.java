/*
 * Drives the app under Robolectric from login to a playing Findaway audiobook. It logs in, borrows
 * record 100037, opens the first loan on the bookshelf and passes the intent MainActivity started
 * to MediaJobs.play, which binds MediaPlayerService to the new FindawayActivity. The
 * MediaJobs.Server rule puts the device on Wi-Fi before each test, and after it closes the player
 * screen and resets the audio engine. The second test first downloads the chapters into the audio
 * folder and then checks that a saved bookmark comes back in the bookmark list.
 */
package velvitro.reader.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.findaway.view.FindawayActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppUtils;

/** Job 27: play a Findaway audiobook borrowed onto the bookshelf. */
@RunWith(RobolectricTestRunner.class)
public class FindawayJobTest {

    @Rule
    public final MediaJobs.Server server = new MediaJobs.Server();

    @Test
    public void aBorrowedFindawayAudiobookPlaysThroughTheAudioEngine() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.borrow("100037");
        MediaJobs.openFirstLoan(main);
        // When the first open has not started FindawayActivity, the first loan is tapped once more
        // before the assertion below.
        Intent started = JobSession.started(main, FindawayActivity.class);
        if (started == null) {
            JobSession.tapFirstLoan(main);
            started = JobSession.started(main, FindawayActivity.class);
        }
        assertNotNull(started);
        MediaJobs.Playing playing = MediaJobs.play(FindawayActivity.class, started);

        // notification() delivers the held service commands and settles the loop until a
        // foreground notification appears, so this runs before the player's state is read.
        Notification shown = playing.notification();
        assertTrue(playing.isPlaying());
        assertEquals("The Count of Monte Cristo", ((TextView) playing.activity.findViewById(R.id.title_name)).getText().toString());
        assertNotNull(shown);
    }

    @Test
    public void aDownloadedFindawayAudiobookPlaysAndKeepsItsBookmarks() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.borrow("100037");
        MediaJobs.openFirstLoan(main);
        File chapters = new File(AppDirectories.getAudioDir(), "FW90001");
        // Emptying the chapter folder first means the three files counted below can only come from
        // this download.
        AppUtils.deleteRecursively(chapters);
        // Registers a data directory with 1,000,000 total, free and available blocks, so it
        // reports free space for the download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
        RecyclerView loans = main.findViewById(R.id.library_list);
        loans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_status).performClick();
        JobSession.settle();
        // The download click opens a dialog, and it must be accepted before any chapter is
        // written.
        JobSession.acceptDialog();
        // Settles up to 20 times until three entries are present; list() is null while the folder
        // does not exist yet.
        for (int i = 0; i < 20 && (chapters.list() == null || chapters.list().length < 3); i++) {
            JobSession.settle();
        }
        assertEquals(3, chapters.list().length);

        // With the chapters now on the device, a tap on the first loan starts FindawayActivity.
        JobSession.tapFirstLoan(main);
        MediaJobs.Playing playing = MediaJobs.play(FindawayActivity.class, JobSession.started(main, FindawayActivity.class));
        assertNotNull(playing.notification());
        playing.saveBookmark("Dantes");
        RecyclerView list = playing.openList(R.id.show_bookmark);
        // The bookmark saved through the dialog must be the first row of the list.
        assertEquals("Dantes", JobSession.texts(list).get(0));
    }
}
