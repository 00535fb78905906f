/*
 * Checks the viewing history against the test server. One patron opens title 100061 three times
 * and taps its btnLoan button each time, then opens the history from the More menu. The test
 * deletes one row, then selects the remaining two by their covers and deletes them all. Each
 * deletion goes through a confirmation dialog accepted with JobSession.acceptDialog.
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
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.visualization.view.VisualizationFragment;

/** Job 20: titles viewed online show in the viewing history (More › recently viewed) and are hidden one by one or all at once. */
@RunWith(RobolectricTestRunner.class)
public class ViewingHistoryJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void viewedTitlesAreListedAndHiddenOneAndAll() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        // Each of the three opens adds its own entry, which gives three rows for the one title
        // counted below.
        for (int i = 0; i < 3; i++) {
            Circulation.openRecord(main, "100061").getView().findViewById(R.id.btnLoan).performClick();
            JobSession.settle();
        }

        Fragment shown = JobSession.openFromMore(main, R.id.nav_visualization);
        assertTrue(String.valueOf(shown), shown instanceof VisualizationFragment);
        RecyclerView list = shown.getView().findViewById(R.id.visualization_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Circulation.texts(list), Circulation.texts(list).contains("Bush Poems of NSW (online course)"));

        list.getChildAt(0).findViewById(R.id.visualization_delete).performClick();
        JobSession.settle();
        assertEquals(main.get().getString(R.string.REUSABLE_KEY_CONFIRM_DELETE), JobSession.lastDialogMessage());
        JobSession.acceptDialog();
        // One row deleted from three leaves two, at positions 0 and 1.
        assertEquals(2, list.getAdapter().getItemCount());

        // Both left selected by their covers, then the selection's delete action.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.visualization_thumbnail).performClick();
        JobSession.settle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.visualization_thumbnail).performClick();
        JobSession.settle();
        JobSession.find(main.get().getWindow().getDecorView(), v -> v.getId() == R.id.action_delete).performClick();
        JobSession.settle();
        assertEquals(main.get().getString(R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL), JobSession.lastDialogMessage());
        JobSession.acceptDialog();
        // Deleting the selection removes both remaining rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
