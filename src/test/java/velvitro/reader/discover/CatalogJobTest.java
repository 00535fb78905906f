/*
 * Checks the catalogue home that logging in leads to. The first test reads the carousels' texts
 * and finds a cover by the Record kept as its view tag. It taps the cover's clickable view and
 * expects a RecordFragment tagged with its class name followed by the record id. The second test
 * posts a reading session through the statistics service before the main activity starts, then
 * checks the challenge banner's progress bar in minutes.
 */
package velvitro.reader.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.account.AccountSteps;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.view.RecordFragment;
import velvitro.reader.statistics.model.network.StatisticsServiceProvider;
import velvitro.reader.statistics.model.network.request.ReadingEventRequest;
import velvitro.reader.statistics.model.storage.ReadingEvent;

/** Job 10: the catalogue home after logging in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void catalogueShowsTheServersCarouselsAndOpensAnItem() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.getName());
        List<String> texts = JobSession.texts(shown.getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Classics", "Pride and Prejudice", "Film archive", "Nosferatu")));

        // The first view tagged with a Record is taken as a cover, and its record id is what the
        // opened detail's tag must end with.
        View cover = JobSession.find(shown.getView(), v -> v.getTag() instanceof Record);
        Record record = (Record) cover.getTag();
        JobSession.find(cover, View::hasOnClickListeners).performClick();
        JobSession.settle();
        Fragment opened = JobSession.secondary(shown);
        assertTrue(String.valueOf(opened), opened instanceof RecordFragment);
        assertEquals(RecordFragment.class.getName() + record.getRecordId(), opened.getTag());
        assertTrue(JobSession.texts(opened.getView()).contains("Night of the Living Dead"));
    }

    @Test
    public void theChallengeBannerShowsReadingTimeAgainstItsTarget() throws Exception {
        // George, at the SSO library, read for two and a half hours towards its 10-hour challenge.
        Intent next = AccountSteps.ssoLogIn("3000002", "reader5");
        // The reading event is posted straight to the statistics service, with checkout id 100002,
        // before MainActivity is built from the SSO login's intent.
        ReadingEvent reading = new ReadingEvent();
        reading.setCheckoutId("100002");
        reading.setDateClose(System.currentTimeMillis());
        // The session opened 150 × 60 × 1000 = 9,000,000 ms before it closed, that is 150 minutes
        // or two and a half hours.
        reading.setDateOpen(reading.getDateClose() - 150 * 60 * 1000L);
        new StatisticsServiceProvider().createService().postOfflineStatisticsEventReader(new ReadingEventRequest(reading)).toBlocking().value();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        JobSession.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.getName());
        assertTrue(JobSession.texts(shown.getView()).contains("Read for 10 hours"));
        ProgressBar bar = (ProgressBar) JobSession.find(shown.getView(), v -> v.getId() == R.id.progressBar);
        // The bar counts minutes: the 10-hour target is 600, and the 150 minutes read fill a
        // quarter of it.
        assertEquals(600, bar.getMax());
        assertEquals(150, bar.getProgress());
    }
}
