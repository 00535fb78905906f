/*
 * Exercises card login: one successful login, two refused ones, and a card past its end date. The
 * successful login is checked through the main activity's intent action and the values stored in
 * AppPreferences. Refused logins are checked through the last dialog's message and an empty stored
 * user id. The expiry test reads the server's activation record for user 1001 before and after, so
 * the valid login must come first to create an active activation.
 */
package velvitro.reader.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static velvitro.reader.account.AccountSteps.logIn;
import static velvitro.reader.account.AccountSteps.serverText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;

/** Job 1: log in with a library card against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void cardLoginStoresTheSessionActivatesTheDeviceAndOpensTheApp() throws Exception {
        // JobSession.logIn returns a controller; get gives the main activity, whose intent action
        // is the logged-in one.
        MainActivity main = JobSession.logIn("2000001", "reader1").get();

        assertEquals("action_user_logged", main.getIntent().getAction());
        assertEquals("1001", AppPreferences.getInstance().getUserId());
        assertFalse(AppPreferences.getInstance().getActivationId().isEmpty());
    }

    @Test
    public void rejectedLoginsShowTheirMessages() throws Exception {
        // The statically imported AccountSteps.logIn returns the login screen, so a refused
        // attempt can be inspected on the screen where it stayed.
        LoginActivity login = logIn("2000001", "wrong");
        assertEquals(login.getString(R.string.LOGIN_USER_ID),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.layout_username)).getHint()));
        assertEquals(login.getString(R.string.LOGIN_PASSWORD),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.layout_password)).getHint()));
        assertEquals(login.getString(R.string.ERROR_LOGIN_WRONG_PASSWORD), JobSession.lastDialogMessage());
        // The user id stays empty, showing that nothing was stored for the refused login.
        assertEquals("", AppPreferences.getInstance().getUserId());

        // An empty card number gets the general wrong-credentials message rather than the
        // wrong-password one.
        login = logIn("", "reader1");
        assertEquals(login.getString(R.string.LOGIN_ERROR_WRONG_CREDENTIALS), JobSession.lastDialogMessage());
        assertEquals("", AppPreferences.getInstance().getUserId());
    }

    @Test
    public void aCardPastItsEndDateIsRefusedAndLogsThisDeviceOut() throws Exception {
        JobSession.logIn("2000001", "reader1");
        // The activation JSON is checked as raw text, so the match depends on the response writing
        // "active":true with no space after the colon.
        assertTrue(serverText("/act/activations?userId=1001").contains("\"active\":true"));

        LoginActivity login = logIn("2000005", "expired");
        assertEquals(login.getString(R.string.ERROR_USER_END_DATE), JobSession.lastDialogMessage());
        // Refusing the expired card also marks the device's earlier activation for user 1001
        // inactive.
        assertTrue(serverText("/act/activations?userId=1001").contains("\"active\":false"));
    }
}
