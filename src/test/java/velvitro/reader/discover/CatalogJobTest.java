package velvitro.reader.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.view.RecordFragment;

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

        View cover = JobSession.find(shown.getView(), v -> v.getTag() instanceof Record);
        Record record = (Record) cover.getTag();
        JobSession.find(cover, View::hasOnClickListeners).performClick();
        JobSession.settle();
        Fragment opened = JobSession.secondary(shown);
        assertTrue(String.valueOf(opened), opened instanceof RecordFragment);
        assertEquals(RecordFragment.class.getName() + record.getRecordId(), opened.getTag());
        assertTrue(JobSession.texts(opened.getView()).contains("Night of the Living Dead"));
    }
}
