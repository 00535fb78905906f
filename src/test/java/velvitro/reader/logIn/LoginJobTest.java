package velvitro.reader.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;

/** Job 1: log in with a library card against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
        // The preferences are a process-wide singleton that outlives one test's application.
        AppPreferences.getInstance().clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void cardLoginStoresTheSessionActivatesTheDeviceAndOpensTheApp() throws Exception {
        LoginActivity login = logIn("2000001", "reader1");

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("action_user_logged", next.getAction());
        assertEquals("1001", AppPreferences.getInstance().getUserId());
        assertFalse(AppPreferences.getInstance().getActivationId().isEmpty());
    }

    @Test
    public void rejectedLoginsShowTheirMessages() throws Exception {
        LoginActivity login = logIn("2000001", "wrong");
        assertEquals(login.getString(R.string.ERROR_LOGIN_WRONG_PASSWORD), latestDialogMessage());
        assertEquals("", AppPreferences.getInstance().getUserId());

        login = logIn("", "reader1");
        assertEquals(login.getString(R.string.LOGIN_ERROR_WRONG_CREDENTIALS), latestDialogMessage());
        assertEquals("", AppPreferences.getInstance().getUserId());

        // A card past its end date is refused with its own message.
        login = logIn("2000005", "expired");
        assertEquals(login.getString(R.string.ERROR_USER_END_DATE), latestDialogMessage());
        assertEquals("", AppPreferences.getInstance().getUserId());
    }

    private static LoginActivity logIn(String card, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(card);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        settle();
        return login;
    }

    /** The message of the last dialog shown (the app's alerts are AppCompat dialogs). */
    private static String latestDialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        TextView message = shown.get(shown.size() - 1).findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
