package velvitro.reader.discover;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.search.view.SearchViewFragment;

/** Job 11: searching titles from the search tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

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
    public void wordsSearchShowsTheMatchingTitles() throws Exception {
        Fragment search = search("austen");
        Fragment results = Session.secondary(search);
        List<String> texts = Session.texts(results.getView());
        assertTrue(texts.toString(), texts.contains("Pride and Prejudice") && texts.contains("Emma"));
        assertFalse(texts.toString(), texts.contains("Frankenstein"));
    }

    /** Types the words in the search tab's field and sends them from the keyboard. */
    private static Fragment search(String words) throws InterruptedException {
        MainActivity main = Session.logIn("2000001", "reader1");
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(2);
        Session.settle();
        Fragment search = main.getSupportFragmentManager().findFragmentByTag(SearchViewFragment.class.getName());
        EditText field = search.getView().findViewById(R.id.search_view);
        field.setText(words);
        Session.settle();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Session.settle();
        return search;
    }
}
