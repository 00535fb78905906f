/*
 * Drives the favourites screen end to end under Robolectric, against the test server that the
 * JobSession.Server rule starts for each test. Each test logs in, adds favourites with
 * Circulation.favourite and opens the list with Circulation.openFavourites. It then acts on rows
 * found by their title and calls JobSession.settle after each click before asserting on the
 * fragment shown, the list's rows or the last dialog's message. Deletions go through a
 * confirmation dialog accepted with JobSession.acceptDialog. The last test fills the favourites
 * through the app's network client, so only the final addition goes through the screen.
 */
package velvitro.reader.circulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.favorites.view.FavoritesFragment;
import velvitro.reader.holds.view.HoldsFragment;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.network.RecordApiClient;
import velvitro.reader.utils.AppPreferences;

/** Job 17: add favourites from a title's detail, list them, borrow or hold from the list, remove one or all; the library's maximum. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void addListBorrowAndRemoveFavourites() throws Exception {
        // Both favourites are added for this patron, and the list holds these two titles and
        // nothing else, which the count of one at the end depends on.
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Circulation.favourite(main, "100001");
        Circulation.favourite(main, "100003");

        Fragment shown = Circulation.openFavourites(main);
        assertTrue(String.valueOf(shown), shown instanceof FavoritesFragment);
        // This RecyclerView reference is kept and read again after the later calls to
        // openFavourites, rather than looked up anew.
        RecyclerView list = shown.getView().findViewById(R.id.favorites_recycler_view);
        assertTrue(Circulation.texts(list), Circulation.texts(list).contains("Pride and Prejudice"));

        // Borrowed from the list, the title goes to the bookshelf.
        Circulation.row(list, "Great Expectations").findViewById(R.id.favorites_request_loan).performClick();
        // The bookshelf is checked only once the click's work has settled and pending intents have
        // been delivered to the activity.
        JobSession.settle();
        JobSession.deliverIntents(main);
        Fragment shelf = JobSession.shown(main.get());
        assertTrue(String.valueOf(shelf), shelf instanceof LibraryFragment);
        assertTrue(Circulation.texts(shelf.getView()), Circulation.texts(shelf.getView()).contains("Great Expectations"));

        Circulation.openFavourites(main);
        Circulation.row(list, "Pride and Prejudice").findViewById(R.id.favorites_delete).performClick();
        JobSession.settle();
        // Deleting a row asks for confirmation first, and the row leaves the list only after
        // acceptDialog.
        assertEquals(main.get().getString(R.string.REUSABLE_KEY_CONFIRM_DELETE), JobSession.lastDialogMessage());
        JobSession.acceptDialog();
        assertFalse(Circulation.texts(list), Circulation.texts(list).contains("Pride and Prejudice"));
        // Shown again, the list comes from the server anew.
        ((BottomNavigationView) main.get().findViewById(R.id.main_bottom_navigation)).setSelectedItemId(1);
        Circulation.openFavourites(main);
        // Two titles were added and one was deleted, so one row is left; the borrowed Great
        // Expectations stays a favourite after its loan.
        assertEquals(Circulation.texts(list), 1, list.getAdapter().getItemCount());
        assertFalse(Circulation.texts(list), Circulation.texts(list).contains("Pride and Prejudice"));
    }

    @Test
    public void aTitleWithNoFreeCopyIsHeldFromTheListAndTheRestRemovedAtOnce() throws Exception {
        // Emma's one copy is on loan to Alice.
        Circulation.borrow(JobSession.logIn("2000001", "reader1"), "100002");
        // The second patron adds the lent title and one more, so the list has two rows, at
        // positions 0 and 1, for the selection below.
        ActivityController<MainActivity> main = Circulation.logInAs("2000003", "reader3");
        Circulation.favourite(main, "100002");
        Circulation.favourite(main, "100004");
        RecyclerView list = Circulation.openFavourites(main).getView().findViewById(R.id.favorites_recycler_view);

        Circulation.row(list, "Emma").findViewById(R.id.favorites_hold_loan).performClick();
        JobSession.settle();
        Fragment holds = JobSession.shown(main.get());
        assertTrue(String.valueOf(holds), holds instanceof HoldsFragment);
        assertTrue(Circulation.texts(holds.getView()), Circulation.texts(holds.getView()).contains("Emma"));

        Circulation.openFavourites(main);
        // Tapping the covers of both rows selects them; the delete action is then looked up from
        // the window's decor view rather than the fragment's view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorites_thumbnail).performClick();
        JobSession.settle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorites_thumbnail).performClick();
        JobSession.settle();
        JobSession.find(main.get().getWindow().getDecorView(), v -> v.getId() == R.id.action_delete).performClick();
        JobSession.settle();
        assertEquals(main.get().getString(R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL), JobSession.lastDialogMessage());
        JobSession.acceptDialog();
        // Accepting the delete-all dialog removes both rows, the held Emma included.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void pastTheLibrarysMaximumTheDetailShowsTheMaximumTitlesMessage() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        // The library allows 10 favourites: the first ten go through the app's own client.
        for (int id = 100002; id <= 100011; id++) {
            // Each post names the logged-in patron through AppPreferences and waits for the
            // server's answer with toBlocking().value(), so the ten ids from 100002 to 100011 are
            // all favourites before the screen adds 100001.
            new RecordApiClient().getFavoritesServices().postFavorite(AppPreferences.getInstance().getUserId(),
                    Collections.singletonMap("resourceId", String.valueOf(id))).toBlocking().value();
        }

        Circulation.favourite(main, "100001");

        // The eleventh favourite, one past the library's ten, is refused with the maximum-titles
        // message in a dialog.
        assertEquals(main.get().getString(R.string.LOAN_ERROR_MAX_TITLES), JobSession.lastDialogMessage());
    }
}
