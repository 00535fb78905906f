/*
 * Checks the recommendations screen opened from the More menu. The first patron accepts a
 * recommendation, waits for the confirmation snackbar and follows its action to the bookshelf,
 * whose first stored book must be the loan the server answered with. A second patron then borrows
 * two films through their detail pages and accepts a recommendation again. That must end in the
 * limit-by-format message and a hidden loading view.
 */
package velvitro.reader.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.recommended.view.RecommendedFragment;

/** Job 13: personal recommendations from the More menu. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void recommendationsShowAndOneTapBorrows() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Fragment shown = JobSession.openFromMore(main, R.id.nav_recommended);
        List<String> texts = JobSession.texts(shown.getView());
        assertTrue(texts.toString(), texts.contains("Night of the Living Dead"));

        shown.getView().findViewById(R.id.accept_recommended).performClick();
        View snackbar = null;
        // The snackbar may take more than one settle to appear, so up to ten rounds are tried
        // before the null check fails.
        for (int i = 0; i < 10 && snackbar == null; i++) {
            JobSession.settle();
            snackbar = JobSession.withText(main.get().getWindow().getDecorView(),
                    main.get().getString(R.string.STRING_RECOMMENDED_MESSAGE_ACCEPT_CHECKOUT));
        }
        assertTrue(snackbar != null);
        // The snackbar's button is found beside its text in the same parent and tapped to reach
        // the bookshelf.
        JobSession.find((View) snackbar.getParent(), v -> v instanceof android.widget.Button).performClick();
        JobSession.settle();
        Fragment shelf = main.get().getSupportFragmentManager().findFragmentByTag(LibraryFragment.class.getName());
        assertFalse(shelf.isHidden());
        // The loan the server answered with is on the device's bookshelf.
        assertEquals("100048", new LibraryRepository().getBooks().get(0).getBaseId());

        // Another patron borrows two films from their pages, the library's limit: a third from
        // the recommendations says so, and the screen is usable again.
        main = JobSession.logIn("2000002", "reader2");
        // Each film is opened in the current pane and borrowed with the detail's btnLoan; two is
        // the library's limit for that format.
        for (String film : new String[] {"100041", "100039"}) {
            main.get().showRecordByKey(film, RegisterScreenType.RESULT_NAV);
            JobSession.settle();
            JobSession.secondary(JobSession.shown(main.get())).getView().findViewById(R.id.btnLoan).performClick();
            JobSession.settle();
        }
        shown = JobSession.openFromMore(main, R.id.nav_recommended);
        shown.getView().findViewById(R.id.accept_recommended).performClick();
        // A longer settle than the default is used before the dialog's message is read.
        JobSession.settle(60);
        assertEquals(main.get().getString(R.string.LOAN_ERROR_MAX_TITLES_BY_FORMAT), JobSession.lastDialogMessage());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.loading_view).getVisibility());
    }
}
