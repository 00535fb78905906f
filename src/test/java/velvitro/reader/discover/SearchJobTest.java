/*
 * Checks searching through the app against the test server's catalogue, with every test logged in
 * as the same patron. Some tests start from the search tab, reached through searchTab and fed by
 * typed words, the keyboard's search action or a voice result. Others start from a title's detail
 * opened by record, or from the catalogue, and follow an author, subject, collection or list link
 * into results in the pane. Results are read back through JobSession.secondary on the fragment
 * that opened them. They are checked by the titles they contain, their count, their order, their
 * facet filtering and the purchase suggestion row.
 */
package velvitro.reader.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.search.view.SearchViewFragment;
import velvitro.reader.search.view.searchResult.SearchResultFilterListFragment;
import velvitro.reader.search.view.searchResult.SearchResultFragment;
import velvitro.reader.suggestPurchase.view.AddSuggestPurchaseActivity;

/**
 * Job 11: searching titles by words or voice, by a title's author or subject, by the catalogue's
 * collections and lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void wordsSearchShowsTheMatchingTitles() throws Exception {
        // search logs in by itself, so the test needs no login of its own.
        Fragment search = search("austen");
        Fragment results = JobSession.secondary(search);
        List<String> texts = JobSession.texts(results.getView());
        // Both titles match the words, and Frankenstein, which does not, must be absent.
        assertTrue(texts.toString(), texts.contains("Pride and Prejudice") && texts.contains("Emma"));
        assertFalse(texts.toString(), texts.contains("Frankenstein"));

        // A subject of a title opened from these results searches that subject, not the words again.
        JobSession.clickRow(JobSession.withText(results.getView(), "Pride and Prejudice"));
        // The opened detail sits in the search fragment's secondary pane, where its subject link
        // Romance is tapped.
        JobSession.withText(JobSession.secondary(search).getView(), "Romance").performClick();
        JobSession.settle();
        texts = JobSession.texts(JobSession.secondary(search).getView());
        assertTrue(texts.toString(), texts.contains("Jane Eyre"));
    }

    @Test
    public void wordsNotFoundShowTheNotFoundPageAndAnEmptyQueryListsTheCatalogue() throws Exception {
        // The words match nothing, so the not-found container is shown inside the search fragment
        // itself.
        Fragment search = search("zzqxv");
        View notFound = search.getView().findViewById(R.id.search_view_container);
        assertEquals(View.VISIBLE, notFound.getVisibility());
        // A search by words offers no purchase suggestion on its not-found page, as the code says.
        assertEquals(View.GONE, notFound.findViewById(R.id.include).getVisibility());

        EditText field = search.getView().findViewById(R.id.search_view);
        // An empty query sent from the keyboard lists the whole catalogue, starting with one page
        // of 18 rows.
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobSession.settle();
        RecyclerView list = JobSession.secondary(search).getView().findViewById(R.id.search_results_list);
        assertEquals(18, list.getAdapter().getItemCount());
        // Paged on, the list holds each of the catalogue's 64 titles once.
        for (int i = 0; i < 4; i++) {
            // Scrolling to the last row asks for the next page. Pages of 18, 18 and 10 take 18
            // rows to 64, and the fourth scroll must add nothing, so a page fetched twice would
            // show in the count.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            JobSession.settle();
        }
        assertEquals(64, list.getAdapter().getItemCount());
    }

    @Test
    public void voiceSearchSearchesTheRecognizedWords() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Fragment search = searchTab(main);
        // The mic button starts speech recognition for a result, and the shadow hands that request
        // back so the test can answer it.
        search.getView().findViewById(R.id.search_mic).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("frankenstein")));
        // The recognised word comes back with RESULT_OK, and the search runs on it.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        JobSession.settle();
        List<String> texts = JobSession.texts(JobSession.secondary(search).getView());
        // Frankenstein, the heard word, must match, and Emma must not.
        assertTrue(texts.toString(), texts.contains("Frankenstein"));
        assertFalse(texts.toString(), texts.contains("Emma"));
    }

    @Test
    public void subjectAndAuthorOfATitleSearchTheirTitlesInTheChosenOrder() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Fragment pane = record(main, "100001");
        // Tapping the author on title 100001's detail opens that author's titles over the detail.
        JobSession.secondary(pane).getView().findViewById(R.id.txtAutor).performClick();
        JobSession.settle();
        // The results stacked over the title hide it.
        assertNotNull(JobSession.secondary(pane).getView().getBackground());
        List<String> byAuthor = JobSession.texts(JobSession.secondary(pane).getView());
        assertTrue(byAuthor.toString(), byAuthor.contains("Emma") && byAuthor.contains("Pride and Prejudice"));

        pane = record(main, "100001");
        // The subject link Romance is tapped on the detail reopened just above.
        JobSession.withText(JobSession.secondary(pane).getView(), "Romance").performClick();
        JobSession.settle();
        List<String> bySubject = JobSession.texts(JobSession.secondary(pane).getView());
        assertTrue(bySubject.toString(), bySubject.contains("Jane Eyre") && bySubject.contains("Anna Karenina"));
        assertFalse(bySubject.toString(), bySubject.contains("Frankenstein"));

        Fragment results = JobSession.secondary(pane);
        // The sort menu item opens a dialog of orders, in which the title-ascending row is chosen.
        results.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_sort_by));
        JobSession.settle();
        JobSession.clickRow(JobSession.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.STRING_SEARCH_RESULTS_ORDER_BY_TITLE_ASC)));
        List<String> romance = Arrays.asList("Anna Karenina", "Charade", "Emma", "Jane Eyre", "Pride and Prejudice");
        List<String> sorted = new ArrayList<>(JobSession.texts(results.getView()));
        // Only the five Romance titles are kept from the results' texts, in screen order, so other
        // texts on screen leave the order check unaffected.
        sorted.retainAll(romance);
        assertEquals(romance, sorted);
    }

    @Test
    public void collectionAndListOfTheCatalogueSearchTheirTitles() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Fragment pane = main.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.getName());
        // Classics is the collection's heading on the catalogue, and tapping it opens its titles
        // in the catalogue pane.
        JobSession.withText(pane.getView(), "Classics").performClick();
        JobSession.settle();
        List<String> collection = JobSession.texts(JobSession.secondary(pane).getView());
        assertTrue(collection.toString(), collection.contains("Pride and Prejudice"));
        assertFalse(collection.toString(), collection.contains("Nosferatu"));

        // Going back closes the collection's results before the list is opened.
        main.onBackPressed();
        JobSession.settle();
        // The closed results screen is no longer held by the filters' shared callback.
        assertNull(ReflectionHelpers.getStaticField(SearchResultFilterListFragment.class, "resultsCallback"));
        // A list is found by the UserList kept as a view's tag and opened through its clickable
        // view.
        View list = JobSession.find(pane.getView(), v -> v.getTag() instanceof UserList);
        JobSession.find(list, View::hasOnClickListeners).performClick();
        JobSession.settle();
        List<String> titles = JobSession.texts(JobSession.secondary(pane).getView());
        assertTrue(titles.toString(), titles.contains("Great Expectations") && titles.contains("Moby-Dick"));
        assertFalse(titles.toString(), titles.contains("Pride and Prejudice"));
    }

    /**
     * The rules of a faceted search: pages follow each other and a facet value narrows the titles;
     * the results offer a purchase suggestion.
     */
    @Test
    public void facetedResultsPageOnNarrowByAFacetAndOfferAPurchaseSuggestion() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        // fictionResults opens the results for the subject Fiction from title 100001's detail.
        Fragment results = fictionResults(main);
        assertTrue(String.valueOf(results), results instanceof SearchResultFragment);
        RecyclerView list = results.getView().findViewById(R.id.search_results_list);
        // A page of 18 and the row that offers a purchase suggestion.
        assertEquals(19, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Three scrolls load the rest: the 37 titles plus the suggestion row make 38, so a
            // duplicated page would raise the count.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            JobSession.settle();
        }
        // The 37 titles of the subject, each once, and the suggestion row.
        assertEquals(38, list.getAdapter().getItemCount());

        // The filter menu item opens the facets in the full-screen container, which is searched
        // below for the value's row.
        results.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_filter));
        JobSession.settle();
        View screen = main.findViewById(R.id.main_fullscreen_container);
        // The value's row of the Language facet.
        JobSession.clickRow(JobSession.withText(screen, "es"));
        // Applying the filter reloads the same list, which then holds only titles with that
        // language value.
        screen.findViewById(R.id.button_filter).performClick();
        JobSession.settle();
        List<String> texts = JobSession.texts(list);
        assertTrue(texts.toString(), texts.contains("La Regenta") && texts.contains("Don Quijote (edición web)"));
        assertFalse(texts.toString(), texts.contains("Pride and Prejudice"));

        // The results end with the offer to suggest a purchase, which opens with the search's subject.
        list.findViewById(R.id.add_suggest_button_ok).performClick();
        // The tap starts AddSuggestPurchaseActivity, whose extra carries the subject wrapped in
        // double quotes.
        Intent suggest = shadowOf(main).getNextStartedActivity();
        assertEquals(AddSuggestPurchaseActivity.class.getName(), suggest.getComponent().getClassName());
        assertEquals("\"Fiction\"", suggest.getStringExtra("extra_intent_search_parameters_search_word"));
    }

    /** Choosing all titles again after paging on shows the first page again, not a page twice. */
    @Test
    public void choosingAllTitlesAfterPagingOnStartsTheResultsOver() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        Fragment results = fictionResults(main);
        RecyclerView list = results.getView().findViewById(R.id.search_results_list);
        // A single scroll past the first page is enough to take the count above 19.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        JobSession.settle();
        assertTrue(list.getAdapter().getItemCount() > 19);

        results.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_filter));
        JobSession.settle();
        // Choosing show all must reset the list to its first page of 18 plus the suggestion row,
        // 19 rows, rather than append that page to the pages already loaded.
        main.findViewById(R.id.main_fullscreen_container).findViewById(R.id.radio_button_show_all).performClick();
        JobSession.settle();
        assertEquals(19, list.getAdapter().getItemCount());
    }

    /** Opens a title's detail in the catalogue pane, as its cover does; returns the pane. */
    private static Fragment record(MainActivity main, String id) throws InterruptedException {
        main.showRecordByKey(id, RegisterScreenType.RESULT_NAV);
        JobSession.settle();
        // The detail itself is not returned; callers reach it through JobSession.secondary on this
        // pane.
        return main.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.getName());
    }

    /** Title 100001's subject "Fiction", tapped on its detail; returns the results that open in the pane. */
    private static Fragment fictionResults(MainActivity main) throws InterruptedException {
        Fragment pane = record(main, "100001");
        JobSession.withText(JobSession.secondary(pane).getView(), "Fiction").performClick();
        JobSession.settle();
        return JobSession.secondary(pane);
    }

    /** Types the words in the search tab's field and sends them from the keyboard. */
    private static Fragment search(String words) throws InterruptedException {
        // Each call logs in anew before typing, so callers start from a fresh session.
        Fragment search = searchTab(JobSession.logIn("2000001", "reader1").get());
        EditText field = search.getView().findViewById(R.id.search_view);
        field.setText(words);
        JobSession.settle();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobSession.settle();
        return search;
    }

    private static Fragment searchTab(MainActivity main) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(2);
        JobSession.settle();
        return main.getSupportFragmentManager().findFragmentByTag(SearchViewFragment.class.getName());
    }
}
