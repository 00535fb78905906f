/*
 * Each test logs in card 2000001 and borrows through Circulation.borrow, which leaves the
 * bookshelf shown, then works on the first row of library_list. The first test downloads the loan
 * on mobile data after a confirmation, opens it in the reader, and shows its information. It then
 * renews it, checking the date before and after the shelf reloads, and deletes the local file. The
 * second test expects a re-borrow right after a return to be refused with a wait of 3 days. The
 * third sets the data partition's free space through ShadowStatFs to get the not-enough-space
 * dialog and then the size question.
 */
package velvitro.reader.circulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.libraryInformationBook.view.LibraryInformationBookActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.utils.DateHelper;
import velvitro.reader.utils.widgets.MainViewBottomNavigationView;

/** Job 18: the bookshelf lists loans, downloads one for offline use, opens it, shows its information, renews, deletes and returns it. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void downloadShowRenewAndDeleteTheLocalCopy() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Circulation.borrow(main, "100013");
        LibraryFragment shelf = (LibraryFragment) JobSession.shown(main.get());
        RecyclerView list = shelf.getView().findViewById(R.id.library_list);
        assertTrue(Circulation.texts(list), Circulation.texts(list).contains("The Art of War"));

        // Download for offline use: on mobile data the app asks first.
        list.getChildAt(0).findViewById(R.id.download_status).performClick();
        JobSession.settle();
        assertEquals(main.get().getString(R.string.BOOKSHELF_CONFIRM_DOWNLOAD_USING_DATA_BUNDLE), JobSession.lastDialogMessage());
        JobSession.acceptDialog();
        JobSession.settle();
        // The presenter's first loan must point at a file that now exists and is not empty.
        File file = shelf.getPresenter().getLoans().get(0).getFile();
        assertTrue(String.valueOf(file), file.isFile() && file.length() > 0);

        // Tapped, the downloaded title opens in the reader.
        list.getChildAt(0).findViewById(R.id.container_list_item).performClick();
        JobSession.settle();
        // The tap's started intent, not an activity built from it, is checked for the reader
        // screen.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ReaderViewActivity.class.getName(), opened.getComponent().getClassName());

        // The loan's information screen.
        Circulation.chooseLoanOption(list, R.string.MENU_POPUP_INFORMATION_LABEL);
        Activity info = JobSession.follow(main.get());
        assertTrue(String.valueOf(info), info instanceof LibraryInformationBookActivity);
        assertEquals("The Art of War", ((TextView) info.findViewById(R.id.info_title)).getText().toString());
        // The expiry field must show a value other than "--".
        assertFalse("--".contentEquals(((TextView) info.findViewById(R.id.info_expired)).getText()));

        // Renewed, the row shows the stand-in's new end date, also once the shelf reloads its loans.
        list.getChildAt(0).findViewById(R.id.renew_load).performClick();
        JobSession.settle();
        // The expected text comes from the server's current end time for the first active loan,
        // passed through DateHelper.getRelativeDate, and is compared with the row as text.
        String due = DateHelper.getRelativeDate(new LibraryLoanRepository().loadAllActiveLoans().toBlocking().value().get(0).getEndTime());
        assertEquals(due, ((TextView) list.getChildAt(0).findViewById(R.id.expired_date_value)).getText().toString());
        MainViewBottomNavigationView tabs = main.get().findViewById(R.id.main_bottom_navigation);
        // Leaving for tab 1 and coming back to tab 3 makes the shelf load its loans again. The
        // list is looked up afresh because the old view may have been replaced.
        tabs.setSelectedItemId(1);
        JobSession.settle();
        tabs.setSelectedItemId(3);
        JobSession.settle();
        list = main.get().findViewById(R.id.library_list);
        // measure(0, 0) gives an unspecified size for both axes. The layout at 1080 by 1920 then
        // creates the rows read below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(due, ((TextView) list.getChildAt(0).findViewById(R.id.expired_date_value)).getText().toString());

        Circulation.chooseLoanOption(list, R.string.STRING_MENU_POPUP_DELETE_LABEL);
        JobSession.acceptDialog();
        JobSession.settle();
        // Deleting removes the downloaded file from disk, not just the row's state.
        assertFalse(file.exists());
    }

    @Test
    public void aReturnedTitleWaitsTheDaysBetweenLoans() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Circulation.borrow(main, "100013");
        LibraryFragment shelf = (LibraryFragment) JobSession.shown(main.get());
        Circulation.returnFirstLoan(shelf.getView().findViewById(R.id.library_list));
        JobSession.settle();

        Circulation.borrow(main, "100013");
        // The message template is filled with "3", the number of days between loans that the
        // server reports.
        assertEquals(String.format(main.get().getString(R.string.STRING_ERROR_MESSAGE_DAYS_BETWEEN_LOANS), "3"),
                JobSession.lastDialogMessage());
    }

    @Test
    public void aDownloadOfKnownSizeAsksForTheFreeSpaceFirst() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Circulation.borrow(main, "100025");
        RecyclerView list = JobSession.shown(main.get()).getView().findViewById(R.id.library_list);

        // One 4 kB block free on the data partition.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 1, 1);
        list.getChildAt(0).findViewById(R.id.download_status).performClick();
        JobSession.settle();
        assertEquals(main.get().getString(R.string.BOOKSHELF_NOT_ENOUGH_SPACE), JobSession.lastDialogMessage());

        // 4 GB free: the app tells the size and asks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
        list.getChildAt(0).findViewById(R.id.download_status).performClick();
        JobSession.settle();
        String asked = JobSession.lastDialogMessage();
        // The size must start with a non-zero digit and be given in kB or MB.
        assertTrue(asked, asked.matches("This title takes [1-9][0-9.,]* (kB|MB)\\. Do you want to download it\\?"));
    }
}
