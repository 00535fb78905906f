package velvitro.reader.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.view.RecordFragment;

/** Job 10: the catalogue home after logging in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
        Session.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void catalogueShowsTheServersCarouselsAndOpensAnItem() throws Exception {
        MainActivity main = Session.logIn("2000001", "reader1");
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.getName());
        List<String> texts = Session.texts(shown.getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Classics", "Pride and Prejudice", "Film archive", "Nosferatu")));

        View cover = Session.find(shown.getView(), v -> v.getTag() instanceof Record);
        Record record = (Record) cover.getTag();
        Session.find(cover, View::hasOnClickListeners).performClick();
        Session.settle();
        Fragment opened = Session.secondary(shown);
        assertTrue(String.valueOf(opened), opened instanceof RecordFragment);
        assertEquals(RecordFragment.class.getName() + record.getRecordId(), opened.getTag());
        assertTrue(Session.texts(opened.getView()).contains("Night of the Living Dead"));
    }
}
