/*
 * Covers "forgot password" from the login screen, which must show a visible button that opens the
 * recovery screen. Sending the known card id must show the email-sent message and leave a mail
 * containing a reset-token link in the server's outbox. Sending an unknown id must report that the
 * user was not found. After the server is stopped, sending the known id again must report the
 * generic error. The send helper fills the identifier, presses send and waits before each check.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.JobSession.lastDialogMessage;
import static velvitro.reader.JobSession.settle;
import static velvitro.reader.account.AccountSteps.serverText;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.recoverPass.view.RecoverPassActivity;

/** Job 4: "forgot password" on the login screen sends the card id; the library mails a reset link. */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void theCardIdIsSentAndTheResetMailGoesOut() throws Exception {
        RecoverPassActivity recover = openRecoverPass();
        send(recover, "2000001");

        assertEquals(recover.getString(R.string.LOGIN_RECOVERPASS_EMAIL_SENT), lastDialogMessage());
        // The stub server records outgoing mail in outbox.json, and the mail must contain the
        // reset path with a token.
        String outbox = serverText("/files/outbox.json");
        assertTrue(outbox, outbox.contains("/opac/reset?token="));
    }

    @Test
    public void anUnknownIdAndAnUnreachableLibraryAreReported() throws Exception {
        RecoverPassActivity recover = openRecoverPass();
        send(recover, "9999999");

        assertEquals(recover.getString(R.string.LOGIN_RECOVERPASS_ERROR_USERNOTFOUND), lastDialogMessage());

        // With the server stopped the library cannot be reached, and the same recovery screen is
        // reused for the next send.
        JobSession.stopServer();
        send(recover, "2000001");
        // A known id still produces the generic error when the library cannot be reached.
        assertEquals(recover.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), lastDialogMessage());
    }

    private static RecoverPassActivity openRecoverPass() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        // The forgot button must be visible before it is tapped.
        View forgot = login.findViewById(R.id.forgot_password_button);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(RecoverPassActivity.class.getName(), opened.getComponent().getClassName());
        // The recovery screen is built from the intent that the login screen started.
        return Robolectric.buildActivity(RecoverPassActivity.class, opened).setup().get();
    }

    private static void send(RecoverPassActivity recover, String id) throws InterruptedException {
        ((EditText) recover.findViewById(R.id.editIdentifier)).setText(id);
        // The dialog checks that follow read the message produced after this send has been
        // processed.
        recover.findViewById(R.id.btnSend).performClick();
        settle();
    }
}
