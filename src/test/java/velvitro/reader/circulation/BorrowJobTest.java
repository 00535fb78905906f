/*
 * Borrows through Circulation.borrow, which opens a title's detail, presses its loan button,
 * settles and delivers the started intents. The first test expects the single loan on the
 * bookshelf. The second borrows until the per-format limit and then the overall limit show their
 * messages. The third uses three sessions on one device through Circulation.logInAs, which clears
 * the stored preferences before each login, so a returned copy reaches the patron holding it.
 */
package velvitro.reader.circulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.main.view.MainActivity;

/** Job 15: borrow a title from its detail and from the holds list; the server's limits show their messages. */
@RunWith(RobolectricTestRunner.class)
public class BorrowJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void borrowFromTheDetailPutsTheLoanOnTheBookshelf() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");

        Circulation.borrow(main, "100001");

        Fragment shown = JobSession.shown(main.get());
        assertTrue(String.valueOf(shown), shown instanceof LibraryFragment);
        RecyclerView list = shown.getView().findViewById(R.id.library_list);
        // Exactly one loan, so the list holds only this borrow.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Circulation.texts(list), Circulation.texts(list).contains("Pride and Prejudice"));
    }

    @Test
    public void theServersLimitsShowTheirMessages() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Circulation.borrow(main, "100002");
        Circulation.borrow(main, "100003");
        Circulation.borrow(main, "100004");

        // After the three loans above, 100005 is refused with the per-format limit message.
        Circulation.borrow(main, "100005");
        assertEquals(main.get().getString(R.string.LOAN_ERROR_MAX_TITLES_BY_FORMAT), JobSession.lastDialogMessage());

        Circulation.borrow(main, "100025");
        Circulation.borrow(main, "100026");
        Circulation.borrow(main, "100038");
        // After 100025 and 100026, borrowing 100038 gives the overall limit message instead.
        assertEquals(main.get().getString(R.string.LOAN_ERROR_MAX_TITLES), JobSession.lastDialogMessage());
    }

    @Test
    public void aHoldWhoseCopyCameBackIsBorrowedFromTheHoldsList() throws Exception {
        // Emma has one copy: Alice borrows it, Carla holds it, Alice returns it.
        Circulation.borrow(JobSession.logIn("2000001", "reader1"), "100002");
        // The copy is out with the first patron, so for card 2000003 the same button places a
        // hold.
        Circulation.borrow(Circulation.logInAs("2000003", "reader3"), "100002");
        ActivityController<MainActivity> alice = Circulation.logInAs("2000001", "reader1");
        Circulation.returnFirstLoan(JobSession.shown(alice.get()).getView().findViewById(R.id.library_list));
        JobSession.settle();

        // The holding patron logs back in once the copy has been returned.
        ActivityController<MainActivity> main = Circulation.logInAs("2000003", "reader3");
        Fragment holds = JobSession.openFromMore(main, R.id.nav_hold);
        RecyclerView list = holds.getView().findViewById(R.id.hold_recycler_view);
        // Circulation.row searches only the shown rows, and this button borrows the held title
        // from the holds list.
        Circulation.row(list, "Emma").findViewById(R.id.hold_request_loan).performClick();
        JobSession.settle();
        // The intents the borrow started are delivered, so the shelf with the new loan is what
        // shows.
        JobSession.deliverIntents(main);

        Fragment shown = JobSession.shown(main.get());
        assertTrue(String.valueOf(shown), shown instanceof LibraryFragment);
        assertTrue(Circulation.texts(shown.getView()), Circulation.texts(shown.getView()).contains("Emma"));
    }
}
