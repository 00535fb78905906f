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
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.search.view.SearchViewFragment;

/** Job 11: searching titles from the search tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Before
    public void startServer() {
        JobSession.startServer("device-1");
    }

    @After
    public void stopServer() {
        JobSession.stopServer();
    }

    @Test
    public void wordsSearchShowsTheMatchingTitles() throws Exception {
        Fragment search = search("austen");
        Fragment results = JobSession.secondary(search);
        List<String> texts = JobSession.texts(results.getView());
        assertTrue(texts.toString(), texts.contains("Pride and Prejudice") && texts.contains("Emma"));
        assertFalse(texts.toString(), texts.contains("Frankenstein"));
    }

    /** Types the words in the search tab's field and sends them from the keyboard. */
    private static Fragment search(String words) throws InterruptedException {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(2);
        JobSession.settle();
        Fragment search = main.getSupportFragmentManager().findFragmentByTag(SearchViewFragment.class.getName());
        EditText field = search.getView().findViewById(R.id.search_view);
        field.setText(words);
        JobSession.settle();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobSession.settle();
        return search;
    }
}
