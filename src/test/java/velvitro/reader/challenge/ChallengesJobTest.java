/*
 * Drives the Challenges screen opened from More after card 2000001 logs in. The page helper finds
 * the dashboard's child fragments by type, and laidOut forces a list layout so its rows exist to
 * be read. The server side is checked by calling ChallengesApi for patron id "1001", which starts
 * with two active challenges. One test creates a challenge through the add form and deletes it
 * from its row. Another refuses an oversized target, and the third applies the history filter
 * until the list is empty.
 */
package velvitro.reader.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.DateFormat;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.challenge.model.network.ChallengesApi;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.view.ChallengeAddFragment;
import velvitro.reader.challenge.view.ChallengesFragment;
import velvitro.reader.challenge.view.ChallengesHistoryFragment;
import velvitro.reader.main.view.MainActivity;

/** Job 32: More › Challenges: the active ones, a personal one created (not without a name) and deleted, the history and its filter. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-challenges");

    @Test
    public void aPersonalChallengeIsCreatedListedAndDeleted() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Fragment dashboard = JobSession.openFromMore(main, R.id.nav_challenges);
        Fragment active = page(dashboard, ChallengesFragment.class);
        RecyclerView list = active.getView().findViewById(R.id.rvChallenges);
        // A RecyclerView creates its rows only when laid out, so the texts are read after laidOut.
        List<String> texts = JobSession.texts(laidOut(list));
        assertTrue(texts.toString(), texts.contains("Read 5 books this month") && texts.contains("Borrow 3 titles"));
        // The epoch-zero date in the default medium format must not appear among the rows' texts.
        assertFalse(texts.toString(), texts.contains(DateFormat.getDateInstance(DateFormat.MEDIUM).format(0L)));

        active.getView().findViewById(R.id.floatingActionButton).performClick();
        JobSession.settle();
        // The form opened by the floating button is the fragment JobSession.secondary returns for
        // the dashboard.
        ChallengeAddFragment add = (ChallengeAddFragment) JobSession.secondary(dashboard);
        View form = add.getView();

        // Without a name the form is refused.
        ((EditText) form.findViewById(R.id.etChallengeTarget)).setText("4");
        // Per week (choosing a frequency clears the end date, so it comes first).
        Spinner frequency = form.findViewById(R.id.spFrequency);
        // The option is picked by its label rather than its index, so the order of the spinner's
        // entries does not matter.
        for (int i = 0; i < frequency.getCount(); i++) {
            if ("Per week".equals(frequency.getItemAtPosition(i))) {
                frequency.setSelection(i);
            }
        }
        JobSession.settle();
        // The end date is picked on the calendar sheet: a day of next month.
        form.findViewById(R.id.etEnding).performClick();
        JobSession.settle();
        // The calendar sheet is the dialog fragment tagged "Dialog" in the activity's fragment
        // manager.
        Dialog sheet = ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog();
        View calendar = sheet.findViewById(R.id.calendarView);
        JobSession.withText(calendar, "\u203A").performClick();
        JobSession.withText(calendar, "15").performClick();
        sheet.findViewById(R.id.btnSelect).performClick();
        JobSession.settle();
        form.findViewById(R.id.btnSave).performClick();
        JobSession.settle();
        // The form without a name must end in the creation error. After the dialog is dismissed,
        // the server still holds its two original challenges.
        assertEquals(add.getString(R.string.CHALLENGES_CREATION_ERROR), JobSession.lastDialogMessage());
        JobSession.acceptDialog();
        assertTrue(new ChallengesApi().getActiveChallenges("1001").toBlocking().value().size() == 2);

        // Named, four titles per week by the date: saved weekly, and the list shows it.
        ((EditText) form.findViewById(R.id.etChallengeName)).setText("Summer reading");
        // This picks the titles type, which the server stores as TITLES_READ_CHALLENGE below.
        form.findViewById(R.id.tvTypeTitles).performClick();
        form.findViewById(R.id.btnSave).performClick();
        JobSession.settle();
        // The challenge is looked up by name, and null means the server has no challenge with that
        // name.
        Challenge mine = find(new ChallengesApi().getActiveChallenges("1001").toBlocking().value(), "Summer reading");
        assertNotNull(mine);
        assertEquals("TITLES_READ_CHALLENGE", mine.getType());
        assertEquals("4", mine.getAmount());
        assertEquals("WEEK", mine.getTimeUnit());
        View row = JobSession.withText(laidOut(list), "Summer reading");
        // On failure, the message lists every text the list currently shows.
        assertNotNull(JobSession.texts(list).toString(), row);

        // Its row's delete, confirmed.
        while (row.findViewById(R.id.ivRemove) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ivRemove).performClick();
        JobSession.settle();
        JobSession.acceptDialog();
        // The deletion is checked on both sides: the server no longer has it, and the list, laid
        // out again, no longer shows it.
        assertNull(find(new ChallengesApi().getActiveChallenges("1001").toBlocking().value(), "Summer reading"));
        assertNull(JobSession.withText(laidOut(list), "Summer reading"));
    }

    @Test
    public void aTargetTooLargeToCountIsRefusedLikeAMissingOne() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Fragment dashboard = JobSession.openFromMore(main, R.id.nav_challenges);
        page(dashboard, ChallengesFragment.class).getView().findViewById(R.id.floatingActionButton).performClick();
        JobSession.settle();
        View form = JobSession.secondary(dashboard).getView();
        ((EditText) form.findViewById(R.id.etChallengeName)).setText("Summer reading");
        ((EditText) form.findViewById(R.id.etChallengeTarget)).setText("99999999999");
        form.findViewById(R.id.btnSave).performClick();
        JobSession.settle();
        assertEquals(main.get().getString(R.string.CHALLENGES_CREATION_ERROR), JobSession.lastDialogMessage());
        // The server's count is unchanged at two, so nothing was created.
        assertEquals(2, new ChallengesApi().getActiveChallenges("1001").toBlocking().value().size());
    }

    @Test
    public void theHistoryListsTheLibrarysChallengesAndItsFilterCanKeepOnlyThePatronsOwn() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Fragment dashboard = JobSession.openFromMore(main, R.id.nav_challenges);
        ((ViewPager) dashboard.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        JobSession.settle();
        Fragment history = page(dashboard, ChallengesHistoryFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.rvChallenges);
        assertTrue(JobSession.texts(laidOut(list)).contains("Read 5 books this month"));

        // Filter: the library's challenges unticked, only the patron's own (none yet) stay.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        JobSession.settle();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.check_text_manager).performClick();
        // The positive button applies the unticked state.
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSession.settle();
        // With only the patron's own challenges kept and none created, the adapter is empty and
        // the empty view shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.viewEmpty).getVisibility());
    }

    /**
     * A linear scan that returns the first challenge whose name equals the given one, or null if
     * none does.
     */
    private static Challenge find(List<Challenge> challenges, String name) {
        for (Challenge challenge : challenges) {
            if (name.equals(challenge.getName())) {
                return challenge;
            }
        }
        return null;
    }

    /**
     * Returns the first child fragment of the dashboard that has the given type, and fails the
     * test with that type's name when none is there.
     */
    private static Fragment page(Fragment dashboard, Class<? extends Fragment> type) {
        for (Fragment fragment : dashboard.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Measures exactly 480 by 1600 and lays out at that size, so the list binds as many rows as
     * fit. It returns the list so calls to texts and withText can chain on it.
     */
    private static View laidOut(RecyclerView list) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
