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
import velvitro.reader.holds.view.HoldsFragment;
import velvitro.reader.main.view.MainActivity;

/** Job 16: place a hold on a title with no free copy, list holds, cancel the hold. */
@RunWith(RobolectricTestRunner.class)
public class HoldsJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void placeListAndCancelAHold() throws Exception {
        // Emma has one copy at the library: Alice borrows it, then Carla holds it.
        Circulation.borrow(JobSession.logIn("2000001", "reader1"), "100002");
        ActivityController<MainActivity> main = Circulation.logInAs("2000003", "reader3");

        Circulation.borrow(main, "100002");

        // The hold is placed and the holds list shows it.
        Fragment shown = JobSession.shown(main.get());
        assertTrue(String.valueOf(shown), shown instanceof HoldsFragment);
        RecyclerView list = shown.getView().findViewById(R.id.hold_recycler_view);
        assertTrue(Circulation.texts(list), Circulation.texts(list).contains("Emma"));

        list.getChildAt(0).findViewById(R.id.hold_delete).performClick();
        JobSession.settle();
        assertEquals(main.get().getString(R.string.REUSABLE_KEY_CONFIRM_DELETE), JobSession.lastDialogMessage());
        JobSession.acceptDialog();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Circulation.texts(shown.getView()), Circulation.texts(shown.getView()).contains(main.get().getString(R.string.STRING_HOLD_LABEL_EMPTY)));
    }
}
