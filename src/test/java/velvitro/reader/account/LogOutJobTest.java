/*
 * Checks that logging out from the account screen ends the patron's session on both sides. It
 * first confirms on the stub server that user 1001's activation is active and records the session
 * value from the stored cookies. The main screen is then paused and resumed, and the account
 * fragment is opened from More. Pressing continue brings up two dialogs, which are accepted, and
 * the activity that main starts is fed back into main as a new intent. The test then expects the
 * login screen to be started, the stored user id to be empty, the activation to be inactive, and
 * the recorded session to be refused with 403.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.JobSession.acceptDialog;
import static velvitro.reader.JobSession.logIn;
import static velvitro.reader.JobSession.openFromMore;
import static velvitro.reader.JobSession.settle;
import static velvitro.reader.account.AccountSteps.serverText;

import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.logOut.view.LogOutViewFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.CookieHelper;

/** Job 6: logging out from the account screen releases this device and returns to the login. */
@RunWith(RobolectricTestRunner.class)
public class LogOutJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void logOutReleasesTheDeviceAndShowsTheLogin() throws Exception {
        ActivityController<MainActivity> main = logIn("2000001", "reader1");
        // The activation record is read from the server before logging out, so the later change to
        // "active":false can be attributed to the log-out.
        assertTrue(serverText("/act/activations?userId=1001").contains("\"active\":true"));
        // the main screen logs in again on each resume; the session it had before must end with the log-out too
        String earlier = new CookieHelper().getCookies().replaceAll(".*OTKSESSION=([^;]*).*", "$1");
        main.pause().resume();
        settle();

        Fragment account = openFromMore(main, R.id.account);
        assertTrue(String.valueOf(account), account instanceof LogOutViewFragment);
        account.getView().findViewById(R.id.continueBtn).performClick();
        settle();
        // The continue button leads to two dialogs in turn, and each is accepted.
        acceptDialog();
        acceptDialog();
        // The activity that main started is delivered back to main as a new intent, which is how
        // this test carries the log-out through to the main screen.
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        settle();

        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // An empty user id shows that the stored login was cleared.
        assertEquals("", AppPreferences.getInstance().getUserId());
        assertTrue(serverText("/act/activations?userId=1001").contains("\"active\":false"));
        // The session value recorded before the resume is checked directly against the stub
        // server, and a 403 means it no longer counts.
        assertEquals(403, ((HttpURLConnection) new URL("http://127.0.0.1:18080/auth/token/" + earlier).openConnection()).getResponseCode());
    }
}
