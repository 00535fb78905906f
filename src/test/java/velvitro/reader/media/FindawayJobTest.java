package velvitro.reader.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.findaway.view.FindawayActivity;
import velvitro.reader.main.view.MainActivity;

/** Job 27: play a Findaway audiobook borrowed onto the bookshelf. */
@RunWith(RobolectricTestRunner.class)
public class FindawayJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Before
    public void onWifi() {
        MediaJobs.onWifi();
    }

    @After
    public void closePlayer() {
        MediaJobs.closePlayer();
    }

    @Test
    public void aBorrowedFindawayAudiobookPlaysThroughTheAudioEngine() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        MediaJobs.borrow("100037");
        MediaJobs.openFirstLoan(main);
        Intent started = MediaJobs.started(main, FindawayActivity.class);
        if (started == null) {
            MediaJobs.tapFirstLoan(main);
            started = MediaJobs.started(main, FindawayActivity.class);
        }
        assertNotNull(started);
        MediaJobs.Playing playing = MediaJobs.play(FindawayActivity.class, started);

        Notification shown = playing.notification();
        assertTrue(playing.isPlaying());
        assertEquals("The Count of Monte Cristo", ((TextView) playing.activity.findViewById(R.id.title_name)).getText().toString());
        assertNotNull(shown);
    }
}
