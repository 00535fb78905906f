package velvitro.reader.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.JobSession;
import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.statistics.model.network.StatisticsServiceProvider;
import velvitro.reader.statistics.model.network.response.TotalStatisticsResponse;
import velvitro.reader.statistics.model.storage.ReadingEvent;
import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.utils.AppDirectories;

/** Job 30: reading tracked by the players' tracker, uploaded, shown in More › Statistics and shared as an image. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-statistics");

    @Before
    public void emptyTheEventQueue() {
        App.getDatabase().getReadingDao().deleteAllEvents();
    }

    @Test
    public void trackedReadingShowsInStatisticsAndItsCardIsSharedAsAnImage() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        readThreePages(10);
        JobSession.settle();

        Fragment statistics = JobSession.openFromMore(main, R.id.nav_statistics);
        JobSession.settle();
        // The last-use page lists what was read.
        RecyclerView latest = statistics.getView().findViewById(R.id.rvList);
        latest.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        latest.layout(0, 0, 480, 1600);
        List<String> texts = JobSession.texts(latest);
        assertTrue(texts.toString(), texts.contains("Pride and Prejudice"));
        // Its first and last use are the days it was read.
        assertFalse(texts.toString(), texts.toString().contains("1970"));

        // Share › E-book: the stats card goes to the chooser as a JPEG.
        shadowOf(main.get()).clickMenuItem(R.id.action_shared);
        JobSession.settle();
        statistics.getView().findViewById(R.id.statistics_ebook).performClick();
        JobSession.settle();
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File[] written = AppDirectories.getExternalPicturesDir().listFiles();
        assertEquals(1, written.length);
        assertEquals(written[0].getName(), image.getLastPathSegment());
        assertTrue(written[0].length() > 0);
        // The ten minutes of reading read as 10, not 1.
        assertEquals("I spent 10 minutes reading Pride and Prejudice with NSW Libraries.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEventClosedOfflineStaysQueuedAndTheNextSyncUploadsIt() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        JobSession.stopServer();
        readThreePages(0);
        JobSession.settle();
        assertEquals(1, App.getDatabase().getReadingDao().getAllEvents().size());
        // From page 1 to page 3 is two pages read.
        assertEquals(2, App.getDatabase().getReadingDao().getAllEvents().get(0).getPages(), 0);
        // The statistics screen's upload fails too, and the event stays queued.
        JobSession.openFromMore(main, R.id.nav_statistics);
        JobSession.settle();
        assertEquals(1, App.getDatabase().getReadingDao().getAllEvents().size());

        StubServer again = StubServer.start(18080);
        try {
            // The players flush the queue when they resume.
            new ReadingStatisticsTracker().forceSyncEvents();
            JobSession.settle();
            TotalStatisticsResponse totals = new StatisticsServiceProvider().createService()
                    .getTotalStatisticsReader("1001").toBlocking().value();
            assertEquals(1, totals.getTotalEbooks());
            assertEquals("Pride and Prejudice", totals.getEbookTitle());
            assertEquals(0, App.getDatabase().getReadingDao().getAllEvents().size());
        } finally {
            again.stop();
            JobSession.startServer("device-statistics");
        }
    }

    /**
     * What the PDF reader's presenter tells its tracker: pages 1 to 3 of title 100001, then the
     * reader closes; the first page's event is dated that many minutes back, as if the reading
     * had begun then.
     */
    private static void readThreePages(int minutes) {
        ReadingStatisticsTracker tracker = new ReadingStatisticsTracker();
        for (int page = 1; page <= 3; page++) {
            tracker.onPageProgress("100001", "100001", page, page * 10);
            if (page == 1) {
                ReadingEvent opened = App.getDatabase().getReadingDao().getAllEvents().get(0);
                opened.setDateOpen(opened.getDateOpen() - minutes * 60_000L);
                App.getDatabase().getReadingDao().updateEvent(opened);
            }
        }
        tracker.updateSavedLocator(true);
    }
}
