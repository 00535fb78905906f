package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.account.AccountSteps.acceptLatestDialog;
import static velvitro.reader.account.AccountSteps.deliverNextIntent;
import static velvitro.reader.account.AccountSteps.logInToMain;
import static velvitro.reader.account.AccountSteps.openFromMore;
import static velvitro.reader.account.AccountSteps.serverText;
import static velvitro.reader.account.AccountSteps.settle;
import static velvitro.reader.account.AccountSteps.shownScreen;
import static velvitro.reader.account.AccountSteps.useDevice;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.logOut.view.LogOutViewFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;

/** Job 6: logging out from the account screen releases this device and returns to the login. */
@RunWith(RobolectricTestRunner.class)
public class LogOutJobTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
        AppPreferences.getInstance().clear();
        useDevice("device-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logOutReleasesTheDeviceAndShowsTheLogin() throws Exception {
        ActivityController<MainActivity> main = logInToMain("2000001", "reader1");
        assertTrue(serverText("/act/activations?userId=1001").contains("\"active\":true"));

        openFromMore(main, R.id.account);
        Fragment account = shownScreen(main.get());
        assertTrue(String.valueOf(account), account instanceof LogOutViewFragment);
        account.getView().findViewById(R.id.continueBtn).performClick();
        settle();
        acceptLatestDialog();
        acceptLatestDialog();
        deliverNextIntent(main);

        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppPreferences.getInstance().getUserId());
        assertTrue(serverText("/act/activations?userId=1001").contains("\"active\":false"));
    }
}
