/*
 * Both tests log in over SSO, open MainActivity from the returned intent, and overwrite the stored
 * token so that it has expired. They then make a blocking borrow through LibraryLoanRepository.
 * With a usable refresh token, the access token must be replaced. With a refused refresh token,
 * the call must throw, the stored token must be cleared and a logout action must be started from
 * the main activity.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.account.AccountSteps.ssoLogIn;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.JobSession;
import velvitro.reader.library.model.network.LibraryLoanRepository;
import velvitro.reader.logIn.model.models.Token;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;

/** An SSO patron's access token: an expired one is refreshed before the call; a refused refresh logs the patron out. */
@RunWith(RobolectricTestRunner.class)
public class SsoTokenTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void anExpiredAccessTokenIsRefreshedBeforeABorrow() throws Exception {
        openMain();
        // The current refresh token is kept, so only the access token is unusable and a refresh
        // can succeed.
        expireToken("expired-access", AppPreferences.getInstance().getRefreshToken().getRefreshToken());

        borrow("100001");

        // Only a change is checked, not which new value the server issued.
        assertNotEquals("expired-access", AppPreferences.getInstance().getRefreshToken().getAccessToken());
    }

    @Test
    public void aRefusedRefreshLogsThePatronOut() throws Exception {
        MainActivity main = openMain();
        // The test relies on the server refusing "revoked-refresh", so the refresh itself fails.
        expireToken("expired-access", "revoked-refresh");

        try {
            borrow("100001");
            fail("the borrow went through without a valid token");
        } catch (RuntimeException refused) {
            // the call fails with the server's KRS error
        }

        assertNull(AppPreferences.getInstance().getRefreshToken());
        // openMain cleared the started intents, so this must be the intent started after the
        // failed refresh.
        assertEquals("action_user_logout", shadowOf(main).getNextStartedActivity().getAction());
    }

    private static MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ssoLogIn("3000001", "reader4")).setup().get();
        JobSession.settle();
        // Clears intents started while the main screen opened, so the second test reads only the
        // logout intent.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Stores the patron's token with the given values, valid until now. */
    private static void expireToken(String accessToken, String refreshToken) throws InterruptedException {
        Token token = AppPreferences.getInstance().getRefreshToken();
        token.setAccessToken(accessToken);
        token.setRefreshToken(refreshToken);
        // An expiry of 0 makes the token valid only until the moment it is stored. The 5 ms sleep
        // lets the clock pass that moment before the borrow.
        token.setExpiresIn(0);
        AppPreferences.getInstance().setRefreshToken(token);
        Thread.sleep(5);
    }

    /** The borrow call the title's detail makes for this patron. */
    private static void borrow(String recordId) {
        // toBlocking().value() waits for the single result and rethrows a failure as a
        // RuntimeException, which is what the refused-refresh test catches.
        new LibraryLoanRepository().requestCheckout(recordId,
                Collections.singletonMap("patronId", AppPreferences.getInstance().getUserId())).toBlocking().value();
    }
}
