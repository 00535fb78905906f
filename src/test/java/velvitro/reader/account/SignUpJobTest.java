package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.account.AccountSteps.latestDialogMessage;
import static velvitro.reader.account.AccountSteps.serverText;
import static velvitro.reader.account.AccountSteps.settle;
import static velvitro.reader.account.AccountSteps.useDevice;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.signUp.view.SignUpActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;

/** Job 5: "register" on the login screen fills the library's form and creates the card. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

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
    public void theFormCreatesTheCardAndTheActivationMailGoesOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.register_button).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), opened.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, opened).setup().get();
        settle();

        RecyclerView form = signUp.findViewById(R.id.register_fields_list);
        String[] values = {"2000099", "Newcard1", "Nora New", "nora@example.org", "0200000000"};
        for (int i = 0; i < values.length; i++) {
            View row = form.findViewHolderForAdapterPosition(i).itemView;
            type(row.findViewById(R.id.edit_input), values[i]);
            if (i == 1) {
                type(row.findViewById(R.id.edit_input_valid), values[i]);
            }
        }
        ((CheckBoxTermsAndConditions) signUp.findViewById(R.id.accept_terms_and_conditions)).setChecked(true);
        signUp.findViewById(R.id.register_button).performClick();
        settle();

        assertEquals(signUp.getString(R.string.SIGNUP_SUCCESSFUL_CREATION_NO_VALIDATION), latestDialogMessage());
        String outbox = serverText("/files/outbox.json");
        assertTrue(outbox, outbox.contains("nora@example.org") && outbox.contains("activation code"));
    }

    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }
}
