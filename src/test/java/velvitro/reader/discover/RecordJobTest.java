package velvitro.reader.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.view.RecordFragment;
import velvitro.reader.record.view.widget.PhysicalInfoDialogFragment;
import velvitro.reader.record.view.widget.RatingDialogFragment;
import velvitro.reader.utils.widgets.ButtonView;

/** Job 12: a title's detail. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void detailShowsTheTitleAndSendsTheUsersRating() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        main.showRecordByKey("100001", RegisterScreenType.RESULT_NAV);
        JobSession.settle();
        Fragment pane = main.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.getName());
        Fragment record = JobSession.secondary(pane);
        assertTrue(String.valueOf(record), record instanceof RecordFragment);
        List<String> texts = JobSession.texts(record.getView());
        assertTrue(texts.toString(), texts.contains("Pride and Prejudice"));

        // Shared, the text names the title and the link the title and its id.
        record.onOptionsItemSelected(new RoboMenuItem(R.id.action_shared));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("reading Pride and Prejudice by") && shared.endsWith("/pride-and-prejudice-100001"));

        RatingBar dialogStars = openRating(main, record);
        assertEquals(0f, dialogStars.getRating(), 0f);
        dialogStars.setRating(4);
        ((View) dialogStars.getParent()).getRootView().findViewById(R.id.request_rating).performClick();
        JobSession.settle();

        // The dialog opens again on the vote the server answered with; accepted with no stars, it takes the vote back.
        dialogStars = openRating(main, record);
        assertEquals(4f, dialogStars.getRating(), 0f);
        dialogStars.setRating(0);
        ((View) dialogStars.getParent()).getRootView().findViewById(R.id.request_rating).performClick();
        JobSession.settle();
        assertEquals(View.GONE, record.getView().findViewById(R.id.loading_view).getVisibility());
        assertEquals(0f, ((RatingBar) record.getView().findViewById(R.id.rating)).getRating(), 0f);

        // A title of the year 180 opens too; its year is sent as four characters, as the detail reads it.
        main.showRecordByKey("100015", RegisterScreenType.RESULT_NAV);
        JobSession.settle();
        assertTrue(JobSession.texts(JobSession.secondary(pane).getView()).contains("Meditations"));

        // A printed title lists its copies; tapping one shows that copy's details.
        main.showRecordByKey("100062", RegisterScreenType.RESULT_NAV);
        JobSession.settle();
        RecyclerView copies = JobSession.secondary(pane).getView().findViewById(R.id.rvPhysical);
        copies.findViewHolderForAdapterPosition(0).itemView.performClick();
        JobSession.settle();
        DialogFragment copy = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(PhysicalInfoDialogFragment.class.getName());
        List<String> details = JobSession.texts(copy.getDialog().getWindow().getDecorView());
        assertTrue(details.toString(), details.contains("891.73 TOL"));
    }

    /** The rule of the detail's button: free copies offer a loan; the patron's own loan shows as on loan; another's, a hold. */
    @Test
    public void theButtonFollowsTheTitlesAvailability() throws Exception {
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        main.showRecordByKey("100002", RegisterScreenType.RESULT_NAV);
        JobSession.settle();
        Fragment pane = main.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.getName());
        ButtonView button = JobSession.secondary(pane).getView().findViewById(R.id.btnLoan);
        assertEquals(ButtonView.ButtonType.LOAN.getValue(), button.getTypeButton());

        button.performClick();
        JobSession.settle();
        assertEquals(ButtonView.ButtonType.ONLOAN.getValue(), button.getTypeButton());
        // Opened again, the title reads its state from the loans on the device.
        main.showRecordByKey("100002", RegisterScreenType.RESULT_NAV);
        JobSession.settle();
        button = JobSession.secondary(pane).getView().findViewById(R.id.btnLoan);
        assertEquals(ButtonView.ButtonType.ONLOAN.getValue(), button.getTypeButton());

        // Another patron of the library finds its only copy lent: the title offers a hold.
        main = JobSession.logIn("2000002", "reader2").get();
        main.showRecordByKey("100002", RegisterScreenType.RESULT_NAV);
        JobSession.settle();
        pane = main.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.getName());
        button = JobSession.secondary(pane).getView().findViewById(R.id.btnLoan);
        assertEquals(ButtonView.ButtonType.HOLD.getValue(), button.getTypeButton());
    }

    /** Touches the title's stars; the rating dialog's bar. */
    private static RatingBar openRating(MainActivity main, Fragment record) throws InterruptedException {
        RatingBar stars = record.getView().findViewById(R.id.rating);
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        JobSession.settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(RatingDialogFragment.class.getName());
        return dialog.getDialog().findViewById(R.id.rating);
    }
}
