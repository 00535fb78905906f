/*
 * Opens the login screen without logging in and follows the first activity it starts, which is
 * expected to be the introduction screen. The test checks the header and link texts that come from
 * the library's configuration. Tapping the link is expected to start a VIEW intent for an address
 * containing "/files/page/help" and to finish the introduction. After a login, the test selects
 * the More item and expects the introduction entry to be visible there.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.JobSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.introduction.view.IntroductionActivity;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;

/** Job 9: the library's introduction page from its configuration, shown as the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void theLoginScreenShowsTheLibrarysIntroduction() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();

        // The login screen is expected to start the introduction by itself, before any user
        // action.
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), opened.getComponent().getClassName());
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, opened).setup().get();
        settle();
        assertEquals("Welcome to Harbourside City Library", ((TextView) intro.findViewById(R.id.header)).getText().toString());
        assertEquals("Learn more", ((TextView) intro.findViewById(R.id.link_button)).getText().toString());

        intro.findViewById(R.id.link_button).performClick();
        settle();
        Intent link = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link's data is passed as the failure message, so a wrong address shows up in the
        // test report.
        assertTrue(String.valueOf(link.getData()), String.valueOf(link.getData()).contains("/files/page/help"));
        // Following the link is expected to also close the introduction screen.
        assertTrue(intro.isFinishing());

        // Logged in, the More menu offers the introduction again.
        MainActivity main = JobSession.logIn("2000001", "reader1").get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(5);
        settle();
        // Item 5 is the More tab, and the introduction entry must be shown in its menu.
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_introduction).getVisibility());
    }
}
