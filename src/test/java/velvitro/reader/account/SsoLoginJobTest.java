/*
 * Checks SSO login through AccountSteps.ssoLogIn, which logs in card 3000001 and returns the next
 * screen's intent while keeping the sign-in page it opened in AccountSteps.signInPage. The test
 * asserts that page's type parameter, that the next screen is MainActivity, and the stored user
 * id.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static velvitro.reader.account.AccountSteps.ssoLogIn;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;

/** Job 2: an SSO library's login opens its sign-in page; the redirect back completes the login. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void theBrowserSignInRedirectsBackAndLogsIn() throws Exception {
        Intent next = ssoLogIn("3000001", "reader4");
        assertEquals("OAUTH2", AccountSteps.signInPage.getQueryParameter("type"));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored user id is "2001", not the card number typed in.
        assertEquals("2001", AppPreferences.getInstance().getUserId());
    }
}
