/*
 * Drives sign-up from the login screen to a working card. The register button's intent is captured
 * and used to start SignUpActivity. The invitation-code panel shows a dialog for a wrong code and
 * hides once a code is accepted. The form's rows are then filled by adapter position, and the
 * register button is checked to stay disabled while the confirmation differs only in letter case.
 * Finally the success dialog is checked and the new card and password log in through JobSession.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.JobSession.lastDialogMessage;
import static velvitro.reader.JobSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.signUp.view.SignUpActivity;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;

/** Job 5: "register" on the login screen: the library's invitation code, its form, the new card. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void anInvitedSignUpCreatesACardThatLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        // Clears anything started earlier, so the intent read after the click is the one the
        // register button started.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.register_button).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the captured intent, so the sign-up screen receives whatever extras the login
        // screen put in it.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, opened).setup().get();
        settle();

        // The panel is the view of the fragment in container_validate_code, and its visibility is
        // what shows whether a code was accepted.
        View codePanel = signUp.getSupportFragmentManager().findFragmentById(R.id.container_validate_code).getView();
        assertEquals(View.VISIBLE, codePanel.getVisibility());
        // A wrong code comes first, so the dialog message checked next can only come from a
        // refusal.
        validate(signUp, "WELCOME-XYZ");
        assertEquals(signUp.getString(R.string.SIGNUP_PROMOCODE_WRONG_CODE), lastDialogMessage());
        validate(signUp, "WELCOME-HCL");
        assertEquals(View.GONE, codePanel.getVisibility());

        RecyclerView form = signUp.findViewById(R.id.register_fields_list);
        // The values follow the form's row order. Position 0 and position 1 are the card number
        // and password that log in at the end.
        String[] values = {"2000099", "Newcard1", "Nora New", "nora@example.org", "0200000000"};
        for (int i = 0; i < values.length; i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not bound, so all
            // five rows must be laid out by now.
            View row = form.findViewHolderForAdapterPosition(i).itemView;
            type(row.findViewById(R.id.edit_input), values[i]);
            // Only the password row has a second field, edit_input_valid, for the confirmation.
            if (i == 1) {
                type(row.findViewById(R.id.edit_input_valid), values[i]);
            }
        }
        ((CheckBoxTermsAndConditions) signUp.findViewById(R.id.accept_terms_and_conditions)).setChecked(true);
        // A confirmation that differs from the password only in letter case does not confirm it.
        EditText confirmation = form.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_input_valid);
        // "NEWCARD1" against "Newcard1" differs only in case, so the button must stay disabled.
        type(confirmation, "NEWCARD1");
        assertFalse(signUp.findViewById(R.id.register_button).isEnabled());
        // The confirmation is restored to an exact match before register is pressed.
        type(confirmation, values[1]);
        signUp.findViewById(R.id.register_button).performClick();
        settle();
        // This is the success message for a card that needs no further validation, which matches
        // the invitation having activated it.
        assertEquals(signUp.getString(R.string.SIGNUP_SUCCESSFUL_CREATION_NO_VALIDATION), lastDialogMessage());

        // The invitation made the card active at once.
        JobSession.logIn("2000099", "Newcard1");
    }

    /**
     * Enters the code, presses validate, and settles, so the refusal dialog or the hidden panel is
     * in place before the caller asserts.
     */
    private static void validate(SignUpActivity signUp, String code) throws InterruptedException {
        ((EditText) signUp.findViewById(R.id.edit_promo_code)).setText(code);
        signUp.findViewById(R.id.button_validate_promo_code).performClick();
        settle();
    }

    /**
     * Gives the field focus, sets the text and then takes focus away, so checks that run on text
     * change and checks that run when focus leaves both see the value.
     */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }
}
