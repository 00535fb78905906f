/*
 * Drives the purchase-suggestion screen end to end under Robolectric. After logging in, it opens
 * the screen from the More menu and starts the add screen for a result. There it searches for a
 * title and requests it, then hands the add screen's result back to the main activity by hand so
 * the list shows the new entry. The same suggestion is then hidden and shown again through the
 * status filter's dialog, and finally removed, with the listed texts checked after each step.
 */
package velvitro.reader.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.suggestPurchase.view.SuggestPurchaseViewFragment;

/** Job 14: suggesting a purchase from the More menu. */
@RunWith(RobolectricTestRunner.class)
public class SuggestPurchaseJobTest {

    /**
     * JUnit makes a new test instance, and so a new Server rule, for each test method.
     */
    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void aTitleTheLibraryLacksIsSuggestedListedAndDeleted() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Fragment suggestions = JobSession.openFromMore(main, R.id.nav_purchase_suggestion);
        assertTrue(String.valueOf(suggestions), suggestions instanceof SuggestPurchaseViewFragment);

        suggestions.getView().findViewById(R.id.btnNewSuggest).performClick();
        // The request is peeked, not consumed, so its intent is still at hand for receiveResult
        // once the add screen has finished.
        ShadowActivity.IntentForResult asked = shadowOf(main.get()).peekNextStartedActivityForResult();
        AppCompatActivity add = (AppCompatActivity) JobSession.follow(main.get());
        EditText words = add.findViewById(R.id.search_text);
        words.setText("wuthering");
        // The search is started through the editor action with IME_ACTION_SEARCH, the way a
        // keyboard's search key sends it; setting the text alone does not submit it.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobSession.settle();
        View row = JobSession.withText(add.getWindow().getDecorView(), "Wuthering Heights");
        // The failure message is the screen's whole text list, so a missing row shows what was
        // found instead.
        assertTrue(JobSession.texts(add.getWindow().getDecorView()).toString(), row != null);
        View found = add.findViewById(R.id.search_result_suggest_list);
        found.findViewById(R.id.suggest_search_request_loan).performClick();
        JobSession.settle();

        // Back from the add screen, as a user goes, the list is loaded again.
        add.onBackPressed();
        // Robolectric does not deliver an activity result to its caller, so the add screen's
        // result code and intent are passed to the main activity here, matched by the intent
        // peeked when the request was made.
        assertTrue(add.isFinishing());
        shadowOf(main.get()).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        JobSession.settle();
        List<String> listed = JobSession.texts(suggestions.getView());
        assertTrue(listed.toString(), listed.contains("Wuthering Heights"));

        // Filtered by status, the waiting suggestion leaves the list and comes back.
        filterWaiting(suggestions, false);
        // Unchecking check_process hides the waiting suggestion, and checking it again brings it
        // back, which shows the filter acts on it rather than the list simply being empty.
        assertFalse(JobSession.texts(suggestions.getView()).contains("Wuthering Heights"));
        filterWaiting(suggestions, true);
        assertTrue(JobSession.texts(suggestions.getView()).contains("Wuthering Heights"));

        // findViewById returns the first suggest_remove in the view tree, so this removes the
        // first suggestion row.
        suggestions.getView().findViewById(R.id.suggest_remove).performClick();
        JobSession.settle();
        listed = JobSession.texts(suggestions.getView());
        assertFalse(listed.toString(), listed.contains("Wuthering Heights"));
    }

    /** The list's filter menu: shows or hides the suggestions still waiting. */
    private static void filterWaiting(Fragment suggestions, boolean shown) throws InterruptedException {
        // The menu item goes straight to onOptionsItemSelected as a RoboMenuItem, without
        // inflating the menu. The dialog it opens is then read as the latest dialog, so no other
        // dialog may open in between.
        suggestions.onOptionsItemSelected(new RoboMenuItem(R.id.action_suggest_purchase_filter));
        JobSession.settle();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.check_process)).setChecked(shown);
        JobSession.acceptDialog();
    }
}
