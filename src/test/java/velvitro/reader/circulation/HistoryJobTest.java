/*
 * Checks the loan history screen against the test server. Each test first borrows and returns a
 * title through logInWithAReturnedLoan, then opens the history from the More menu with
 * JobSession.openFromMore. One test hides the entry through its options button and a confirmation
 * dialog. One stops the server before hiding it and expects the entry kept and the loading view
 * gone, and one selects the entry by its cover and exports its notes to a file on external
 * storage. Every click is followed by JobSession.settle before the screen is checked.
 */
package velvitro.reader.circulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.history.view.HistoryFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.annotations.view.AnnotationsExportFragment;

/** Job 19: a returned loan shows in the loan history (More › history), can be hidden there, and its notes exported. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void pastLoanIsListedAndHidden() throws Exception {
        ActivityController<MainActivity> main = logInWithAReturnedLoan();

        Fragment shown = JobSession.openFromMore(main, R.id.nav_history);
        assertTrue(String.valueOf(shown), shown instanceof HistoryFragment);
        RecyclerView list = shown.getView().findViewById(R.id.history_recycler_view);
        assertTrue(Circulation.texts(list), Circulation.texts(list).contains("The Art of War"));

        // The returned loan is the only entry, so the first child is its row.
        list.getChildAt(0).findViewById(R.id.history_options).performClick();
        JobSession.settle();
        assertEquals(main.get().getString(R.string.REUSABLE_KEY_CONFIRM_DELETE), JobSession.lastDialogMessage());
        JobSession.acceptDialog();
        assertEquals(0, list.getAdapter().getItemCount());
        // With no entries left, the screen shows the empty-history label.
        assertTrue(Circulation.texts(shown.getView()), Circulation.texts(shown.getView()).contains(main.get().getString(R.string.STRING_HISTORY_LABEL_EMPTY)));
    }

    @Test
    public void anEntryTheLibraryCannotHideStaysListedAndTheLoadingEnds() throws Exception {
        ActivityController<MainActivity> main = logInWithAReturnedLoan();
        Fragment shown = JobSession.openFromMore(main, R.id.nav_history);
        RecyclerView list = shown.getView().findViewById(R.id.history_recycler_view);

        // With the server down the hide request fails; the try/finally starts the server again
        // with the same device id even when an assertion fails.
        JobSession.stopServer();
        try {
            list.getChildAt(0).findViewById(R.id.history_options).performClick();
            JobSession.settle();
            JobSession.acceptDialog();
            JobSession.settle();
            // The failed hide leaves the one entry in the adapter, and the loading view is hidden
            // again rather than left showing.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(View.GONE, shown.getView().findViewById(R.id.loading_view).getVisibility());
        } finally {
            JobSession.startServer("device-1");
        }
    }

    @Test
    public void notesOfAPastLoanAreExportedToTheDevice() throws Exception {
        // The export writes to external storage, so the permission is granted before the activity
        // is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = logInWithAReturnedLoan();
        RecyclerView list = JobSession.openFromMore(main, R.id.nav_history).getView().findViewById(R.id.history_recycler_view);

        // The title selected by its cover, then the selection's export action and the export dialog's button.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_thumbnail).performClick();
        JobSession.settle();
        JobSession.find(main.get().getWindow().getDecorView(), v -> v.getId() == R.id.action_annotation).performClick();
        JobSession.settle();
        // The export dialog is found by the fragment tag equal to its class name.
        DialogFragment export = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(AnnotationsExportFragment.class.getName());
        export.getDialog().findViewById(R.id.btnExport).performClick();
        JobSession.settle();

        assertTrue(JobSession.withText(main.get().getWindow().getDecorView(), main.get().getString(R.string.STRING_LABEL_SNACKBAR_ANNOTATION)) != null);
        // The file is expected in a directory named by the app_name_branding string under external
        // storage, and exactly one non-empty .html file must be there.
        File[] written = new File(Environment.getExternalStorageDirectory(), main.get().getString(R.string.app_name_branding)).listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].getName(), written[0].getName().endsWith(".html") && written[0].length() > 0);
    }

    /** Signs in, borrows The Art of War and returns it, so that it is in the loan history. */
    private static ActivityController<MainActivity> logInWithAReturnedLoan() throws InterruptedException {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Circulation.borrow(main, "100013");
        // returnFirstLoan is given the library_list of the fragment shown after the borrow, so the
        // borrow must leave the bookshelf on screen.
        Circulation.returnFirstLoan(JobSession.shown(main.get()).getView().findViewById(R.id.library_list));
        JobSession.settle();
        return main;
    }
}
