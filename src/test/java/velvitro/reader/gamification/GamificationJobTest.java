/*
 * Checks the gamification screen reached from the More menu: the month position, the badges, and
 * the three screens its buttons start, which are the all-time ranking panel, the month's points
 * and the page on how points are earned. After each started screen the main activity is paused and
 * resumed before the next click on the same page view. A second test builds the ranking panel from
 * the started intent itself, so it can recreate the panel and check that its pages come back.
 */
package velvitro.reader.gamification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.gamification.view.InformationPointActivity;
import velvitro.reader.gamification.view.RankingPanelActivity;
import velvitro.reader.gamification.view.RankingPointActivity;
import velvitro.reader.main.view.MainActivity;

/** Job 31: More › Gamification: the rankings of the month and of all time, points and badges. */
@RunWith(RobolectricTestRunner.class)
public class GamificationJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-gamification");

    @Test
    public void rankingsPointsAndBadgesShow() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        Fragment gamification = JobSession.openFromMore(main, R.id.nav_gamification);
        View page = gamification.getView();
        List<String> texts = JobSession.texts(page);
        // Both tabs: the patron's place among the library's 7 patrons, and the badges to win.
        assertEquals("/ 7", ((TextView) page.findViewById(R.id.positionMonthTotal)).getText().toString().trim());
        assertTrue(texts.toString(), texts.contains("First loan") && texts.contains("Borrow your first title"));

        // The all-time ranking panel lists the patrons.
        page.findViewById(R.id.buttonRankingGlobal).performClick();
        // follow returns the activity the main screen started, and it is checked by type rather
        // than by intent.
        Activity panel = JobSession.follow(main.get());
        assertTrue(panel instanceof RankingPanelActivity);
        assertTrue(JobSession.texts(panel.getWindow().getDecorView()).contains("George Patel"));
        // Pausing and resuming the main activity brings it back to the foreground, as returning
        // from the panel would, before the next button on the same page is clicked.
        main.pause().resume();
        JobSession.settle();

        // The month's points.
        page.findViewById(R.id.buttonPointMonth).performClick();
        Activity points = JobSession.follow(main.get());
        assertTrue(points instanceof RankingPointActivity);
        // The freshly logged-in patron has no points this month, so txtTotal reads exactly "0".
        assertEquals("0", ((TextView) points.findViewById(R.id.txtTotal)).getText().toString());
        main.pause().resume();
        JobSession.settle();

        // How points are earned.
        page.findViewById(R.id.txtMoreInformationMonth).performClick();
        assertTrue(JobSession.follow(main.get()) instanceof InformationPointActivity);
    }

    @Test
    public void theRankingPanelSurvivesARotation() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        JobSession.openFromMore(main, R.id.nav_gamification).getView().findViewById(R.id.buttonRankingGlobal).performClick();
        // getNextStartedActivity takes the intent off the queue. Building the panel from it gives
        // the test a controller it can recreate, which a followed activity would not.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<RankingPanelActivity> panel = Robolectric.buildActivity(RankingPanelActivity.class, next).setup();
        JobSession.settle();

        // A rotation recreates the panel, and its pages come back from the saved state.
        panel.recreate();
        JobSession.settle();
        List<String> texts = JobSession.texts(panel.get().getWindow().getDecorView());
        // The expected text is the panel's own string resource, so the check holds in whatever
        // locale the resources resolve to.
        assertTrue(texts.toString(), texts.contains(panel.get().getString(R.string.GAMIFICATION_RANKING_BY_PLATFORM)));
    }
}
